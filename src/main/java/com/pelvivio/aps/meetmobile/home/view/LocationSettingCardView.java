package com.pelvivio.aps.meetmobile.home.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelvivio.aps.meetmobile.R;

import navigation.LocationCardHost;
import presenter.LocationSettingPresenter;
import rx.Observable;

/**
 * Card asking the user to turn location on: a link to the location settings and a close button;
 * its {@link LocationSettingPresenter} shows or hides it.
 */
public class LocationSettingCardView extends FrameLayout implements LocationCardHost {
    public View linkView;
    public View closeView;
    public final LocationSettingPresenter presenter = new LocationSettingPresenter();

    public LocationSettingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        linkView = findViewById(R.id.location_setting_link);
        closeView = findViewById(R.id.location_setting_close);
    }

    /**
     * Asks whether to hide the card for good; emits true if the user agrees, false otherwise.
     */
    public Observable<Boolean> confirmClose() {
        return Observable.create(subscriber -> new AlertDialog.Builder(getContext())
                .setMessage(R.string.location_setting_hide_confirm)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                })
                .show());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.setValue(this);
    }

    @Override
    public void onDetachedFromWindow() {
        presenter.onValueCleared(this);
        presenter.value = null;
        super.onDetachedFromWindow();
    }
}
