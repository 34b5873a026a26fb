package app.model;

/**
 * Mutable pairing of a target with an item; both fields are public.
 */
public class TargetItemPair {
    public TargetItemPair(app.entity.LinkTarget target, app.entity.BookInfo item) {
        this.target = target;
        this.item = item;
    }

    public app.entity.LinkTarget target;
    public app.entity.BookInfo item;
}
