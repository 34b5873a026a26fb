package app.model;

/**
 * Immutable snapshot of the enabled flag with its target and item.
 */
public class SourceBinding {
    public final boolean enabled;
        public final app.entity.LinkTarget target;
        public final app.entity.BookInfo item;

        public SourceBinding(boolean enabled, app.entity.LinkTarget target, app.entity.BookInfo item) {
            this.enabled = enabled;
            this.target = target;
            this.item = item;
        }
    }
