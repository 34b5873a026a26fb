/*
 * Wraps one LinkTarget in a public field that can be reassigned later.
 */
package app.model;

import app.entity.LinkTarget;

public class SingleTargetHolder {
    public LinkTarget target;

    public SingleTargetHolder(LinkTarget target) {
        this.target = target;
    }
}
