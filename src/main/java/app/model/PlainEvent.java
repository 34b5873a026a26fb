/*
 * Memberless class whose only information is its own type.
 */
package app.model;

public class PlainEvent {
}
