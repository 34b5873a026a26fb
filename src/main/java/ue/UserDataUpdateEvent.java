package ue;

/**
 * The user's learn data has been fetched from the cloud into the book's database.
 */
public class UserDataUpdateEvent {
}
