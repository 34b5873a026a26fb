package app.media;

/**
 * Type-only here: the code in this tree passes it on and reads nothing of it.
 */
public class ValueType {
}
