/*
 * Wraps a subscription id in an event object and hands it to a_2.a.post; the constructor is
 * private, so post is the only way to create one.
 */
package com.pelvivio.aps.meetmobile.events;

import o3.a_2;

public class AccountOnHoldEvent {

    private String mSubscriptionId;

    private AccountOnHoldEvent(String subscriptionId) {
        mSubscriptionId = subscriptionId;
    }

    public static void post(String subscriptionId) {
        a_2.a.post(new AccountOnHoldEvent(subscriptionId));
    }

    public String getSubscriptionId() {
        return mSubscriptionId;
    }
}
