package f7;

import com.kongzue.dialogx.interfaces.DialogXStyle;

/**
 * The app's global dialog style.
 */
public class AppDialogStyle implements DialogXStyle {
}
