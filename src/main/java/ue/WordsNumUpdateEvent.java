package ue;

/**
 * The book's words have been loaded, so its word counts changed.
 */
public class WordsNumUpdateEvent {
}
