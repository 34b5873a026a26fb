/*
 * Pairs a LinkTarget with a BookInfo in public fields that stay reassignable after construction.
 */
package app.model;

import app.entity.BookInfo;
import app.entity.LinkTarget;

public class TargetItemPair {
    public TargetItemPair(LinkTarget target, BookInfo item) {
        this.target = target;
        this.item = item;
    }

    public LinkTarget target;
    public BookInfo item;
}
