package o3;

import org.greenrobot.eventbus.EventBus;

import app.util.BusUtils;

/**
 * The app's event bus under the name the event classes post to: the one {@link BusUtils} holds.
 */
public final class a_2 {
    public static final EventBus a = BusUtils.eventBus;

    private a_2() {
    }
}
