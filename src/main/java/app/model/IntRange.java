/*
 * Two final ints, start and end; nothing checks end against start.
 */
package app.model;

public class IntRange {
    public final int start;
    public final int end;

    public IntRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
