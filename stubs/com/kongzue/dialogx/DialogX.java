package com.kongzue.dialogx;

import com.kongzue.dialogx.interfaces.DialogXStyle;

/**
 * Stand-in for DialogX (not served here): only the global style that the app sets.
 */
public class DialogX {
    public static DialogXStyle globalStyle;
}
