package ue;

/**
 * The app is exiting: open screens save and upload what they hold.
 */
public class AppExitEvent {
}
