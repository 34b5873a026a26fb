/*
 * Empty class with no fields or methods, usable only as a marker type.
 */
package app.model;

public class BareEvent {
}
