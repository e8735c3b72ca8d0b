/*
 * Event with one flag fixed at construction; post builds one, hands it to a_2.a.post, and readers
 * get the flag through isGlobal.
 */
package com.pelvivio.aps.meetmobile.events;

import o3.a_2;

public class SubscribeEvent {
    private boolean global;

    public SubscribeEvent(boolean global) {
        this.global = global;
    }

    public static void post(boolean global) {
        a_2.a.post(new SubscribeEvent(global));
    }

    public boolean isGlobal() {
        return global;
    }
}
