package com.kongzue.dialogx.interfaces;

/**
 * Stand-in for DialogX's style type (DialogX is not served here).
 */
public interface DialogXStyle {
}
