package d7;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.bravano.vvportal.activity.BookBaseActivity;

/**
 * The one loading tip, over the book screen in front.
 */
public final class TipDialogHelper {
    private static ProgressDialog tip;

    /** Shows the tip with the text and returns it, so show("").dismiss() closes it. */
    public static Dialog show(String text) {
        BookBaseActivity screen = BookBaseActivity.current;
        if (tip == null || tip.getOwnerActivity() != screen) {
            tip = new ProgressDialog(screen);
            tip.setOwnerActivity(screen);
            tip.setCancelable(false);
        }
        tip.setMessage(text);
        tip.show();
        return tip;
    }
}
