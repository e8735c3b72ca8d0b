/*
 * Keeps one shared EventBus, separate from EventBus.getDefault(), and forwards subscriber
 * registration and removal to it.
 */
package app.util;

import org.greenrobot.eventbus.EventBus;

public abstract class BusUtils {
    public static final EventBus eventBus;
    static {
        eventBus = new EventBus();
    }
    public static void register(Object subscriber) {
        eventBus.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        eventBus.unregister(subscriber);
    }
}
