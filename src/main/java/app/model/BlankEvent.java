/*
 * Declares no members, so its instances differ only by type.
 */
package app.model;

public class BlankEvent {
}
