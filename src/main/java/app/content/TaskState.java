package app.content;

/**
 * A task's state as list entries see it.
 */
public class TaskState {
    public int state;

    public int getState() {
        return state;
    }
}
