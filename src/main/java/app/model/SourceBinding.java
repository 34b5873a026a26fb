/*
 * Bundles an enabled flag, a LinkTarget and a BookInfo into one value whose final fields are fixed
 * at construction and not null-checked.
 */
package app.model;

import app.entity.BookInfo;
import app.entity.LinkTarget;

public class SourceBinding {
    public final boolean enabled;
        public final LinkTarget target;
        public final BookInfo item;

        public SourceBinding(boolean enabled, LinkTarget target, BookInfo item) {
            this.enabled = enabled;
            this.target = target;
            this.item = item;
        }
    }
