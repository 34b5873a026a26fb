package app.model;

/**
 * Immutable bundle of position, count and context, stored as passed.
 */
public class IndexedContext {
    public final app.entity.PositionInfo position;
    public final int count;
    public final app.entity.ContextInfo context;

    public IndexedContext(app.entity.PositionInfo position, int count, app.entity.ContextInfo context) {
        this.position = position;
        this.count = count;
        this.context = context;
    }
}
