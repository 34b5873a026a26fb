/*
 * Exposes a single final BookInfo taken from its constructor.
 */
package app.model;

import app.entity.BookInfo;
import app.entity.ContextInfo;

public class ResolvedItemRef {
    public final BookInfo item;

    public ResolvedItemRef(ContextInfo context, BookInfo item) {
        this.item = item;
    }
}
