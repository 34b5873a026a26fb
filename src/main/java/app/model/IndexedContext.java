/*
 * Groups a position, a count and a context in final fields so they travel together; no value is
 * checked.
 */
package app.model;

import app.entity.ContextInfo;
import app.entity.PositionInfo;

public class IndexedContext {
    public final PositionInfo position;
    public final int count;
    public final ContextInfo context;

    public IndexedContext(PositionInfo position, int count, ContextInfo context) {
        this.position = position;
        this.count = count;
        this.context = context;
    }
}
