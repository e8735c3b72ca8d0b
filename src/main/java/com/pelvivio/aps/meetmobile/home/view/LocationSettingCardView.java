package com.pelvivio.aps.meetmobile.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import navigation.LocationCardHost;

/**
 * The card that asks to turn location on: linkView opens the location settings, closeView hides
 * the card for good (LocationSettingPresenter).
 */
public class LocationSettingCardView extends FrameLayout implements LocationCardHost {
    public View linkView;
    public View closeView;

    public LocationSettingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
