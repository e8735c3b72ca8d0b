/*
 * Extends the link card with a second, subscribe button and a background image that follow whether
 * the user is subscribed. The state is read from the application's subscription manager when views
 * are bound, and updated again on subscription-change events while the view is attached to a
 * window. Clicks on either button arrive on one merged stream.
 */
package com.pelvivio.aps.meetmobile.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;

import d.a.a.b.k.EventBusHelper;
import d.a.a.b.k.SubscriptionChangedEvent;
import d.e.c.u.RxView;

import rx.Observable;

public class SubscriptionCardView extends LinkCardView {

    public View subscriptionButton;
    public ImageView backgroundView;

    public SubscriptionCardView(Context context) {
        super(context);
    }

    public SubscriptionCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscriptionCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * At most one of the two buttons is visible: the link button when subscribed, the subscribe
     * button when not; any null view is skipped.
     */
    public final void updateSubscriptionState(boolean isSubscribed) {
        if (linkButton != null) {
            linkButton.setVisibility(isSubscribed ? View.VISIBLE : View.GONE);
        }

        if (subscriptionButton != null) {
            subscriptionButton.setVisibility(isSubscribed ? View.GONE : View.VISIBLE);
        }

        if(backgroundView != null){
            backgroundView.setImageResource(isSubscribed ? R.drawable.bg_card_subscribed : R.drawable.bg_card_unsubscribed);
        }
    }

    @Override
    public Observable<Void> clicks() {
        Observable<Void> manageClickObservable = linkButton == null ? Observable.<Void>empty() : RxView.clicks(linkButton);
        Observable<Void> becomeMemberObservable = subscriptionButton == null ? Observable.<Void>empty() : RxView.clicks(subscriptionButton);
        // Subscribers cannot tell which button was clicked, since both streams emit Void.
        return manageClickObservable.mergeWith(becomeMemberObservable);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        backgroundView = (ImageView) findViewById(R.id.card_background);
        subscriptionButton = findViewById(R.id.link_subscription);
        // Runs after super.bindViews, so linkButton is already set when visibility is applied.
        updateSubscriptionState(MeetMobileApplication.subscriptionManager.isSubscribed());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events are delivered only between attach and detach.
        EventBusHelper.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        EventBusHelper.eventBus.unregister(this);
        super.onDetachedFromWindow();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(SubscriptionChangedEvent subscriptionChangedEvent) {

        if (subscriptionChangedEvent == null) {
            return;
        }

        // Any non-null event switches the card to its subscribed look; the event's contents are
        // not read.
        updateSubscriptionState(true);
    }

}
