/*
 * Builds and shows a platform AlertDialog from settings gathered through chained setters, all read
 * at once when show runs, so setters called later only affect the next show. With singleButton set
 * only the confirm text and onConfirm are used; otherwise the reset text goes on the positive
 * button and the cancel text on the negative one, and the confirm text is ignored. The button
 * callbacks read the listener field when pressed, so whichever listener is set at that moment is
 * called.
 */
package xe;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message dialog with either one confirm button or reset and cancel buttons.
 */
public class AlertDialogBuilder {
    private final Context context;
    private String message;
    private String confirmText;
    private String cancelText;
    private String resetText;
    private boolean singleButton;
    /**
     * Starts true, so a touch outside closes the dialog unless setOutsideCancelable(false) is
     * called before show.
     */
    private boolean outsideCancelable = true;
    private AlertDialogListener listener;
    /**
     * The dialog the last show created, kept so dismiss can close it; null until show runs.
     */
    private AlertDialog dialog;

    /**
     * onReset and onCancel come only from the two-button form, onConfirm only from the
     * single-button form.
     */
    public interface AlertDialogListener {
        void onReset();

        void onCancel();

        void onConfirm();
    }

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public AlertDialogBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public AlertDialogBuilder setResetText(String resetText) {
        this.resetText = resetText;
        return this;
    }

    public AlertDialogBuilder setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
        return this;
    }

    public AlertDialogBuilder setOutsideCancelable(boolean outsideCancelable) {
        this.outsideCancelable = outsideCancelable;
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it cannot sit inside a setter chain.
     */
    public void setListener(AlertDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        if (singleButton) {
            builder.setPositiveButton(confirmText, (d, which) -> listener.onConfirm());
        } else {
            builder.setPositiveButton(resetText, (d, which) -> listener.onReset())
                    .setNegativeButton(cancelText, (d, which) -> listener.onCancel());
        }
        dialog = builder.create();
        // Applied to the created dialog rather than the builder, after create.
        dialog.setCanceledOnTouchOutside(outsideCancelable);
        dialog.show();
    }

    /**
     * Does nothing before the first show; after several shows it closes only the latest dialog.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
