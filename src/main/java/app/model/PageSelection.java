/*
 * Ties a list index to a BookInfo and its BookItem detail; selected starts false and can be
 * changed later.
 */
package app.model;

import app.entity.BookInfo;
import app.media.BookItem;

public class PageSelection {
    public int index;
    public BookInfo item;
    public BookItem detail;
    public boolean selected;

    public PageSelection(int index, BookInfo item, BookItem detail) {
        this.index = index;
        this.item = item;
        this.detail = detail;
    }
}
