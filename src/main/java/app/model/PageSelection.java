package app.model;

import app.media.BookItem;

/**
 * The selected field starts false and is never set by the constructor.
 */
public class PageSelection {
    public int index;
    public app.entity.BookInfo item;
    public BookItem detail;
    public boolean selected;

    public PageSelection(int index, app.entity.BookInfo item, BookItem detail) {
        this.index = index;
        this.item = item;
        this.detail = detail;
    }
}
