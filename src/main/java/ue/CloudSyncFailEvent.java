package ue;

/**
 * The user's learn data could not be fetched from the cloud.
 */
public class CloudSyncFailEvent {
}
