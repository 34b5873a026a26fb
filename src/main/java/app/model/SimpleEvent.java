/*
 * Defines no fields or methods, so all its instances are interchangeable.
 */
package app.model;

public class SimpleEvent {
}
