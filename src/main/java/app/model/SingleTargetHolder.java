package app.model;

/**
 * Mutable holder whose target may be reassigned after construction.
 */
public class SingleTargetHolder {
    public app.entity.LinkTarget target;

    public SingleTargetHolder(app.entity.LinkTarget target) {
        this.target = target;
    }
}
