/*
 * Activity that listens on the app event bus while alive, registering in onCreate and
 * unregistering in onDestroy, and answers each enabled BooleanHolder event by posting a disabled
 * one.
 */
package com.pelvivio.aps.meetmobile.activities;

import android.os.Bundle;

import app.flags.BooleanHolder;

import com.pelvivio.aps.meetmobile.lib.basic.view.activity.BaseActivity;

import org.greenrobot.eventbus.Subscribe;

import app.util.BusUtils;

public class BillingActivity extends BaseActivity{



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BusUtils.register(this);
    }

    @Override
    public void onDestroy() {

        BusUtils.unregister(this);

        super.onDestroy();
    }



    @Subscribe
    public void onEventMainThread(BooleanHolder holder){
        // Only an enabled holder triggers a post, so the false holder posted here causes no
        // further post from this handler.
        if(holder.enabled){
            BusUtils.eventBus.post(new BooleanHolder(false));
        }
    }

}
