package mk;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus.
 */
public final class EventBusProvider {

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
