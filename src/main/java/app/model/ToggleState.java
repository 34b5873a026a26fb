/*
 * Carries one final boolean, fixed when the object is created.
 */
package app.model;

public class ToggleState {
    public final boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }
}
