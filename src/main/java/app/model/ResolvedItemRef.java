package app.model;

/**
 * Exposes the resolved item through a single final field.
 */
public class ResolvedItemRef {
    public final app.entity.BookInfo item;

    public ResolvedItemRef(app.entity.ContextInfo context, app.entity.BookInfo item) {
        this.item = item;
    }
}
