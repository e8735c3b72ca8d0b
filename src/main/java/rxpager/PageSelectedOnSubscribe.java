/*
 * Adapts a ViewPager into an RxJava 1 OnSubscribe, giving each subscriber its own page-change
 * listener.
 */
package rxpager;

import androidx.viewpager.widget.ViewPager;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

/**
 * Emits the pager's current page at once, then each page that gets selected; unsubscribing
 * removes the listener.
 */
public final class PageSelectedOnSubscribe implements Observable.OnSubscribe<Integer> {
    public final ViewPager viewPager;

    public PageSelectedOnSubscribe(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void call(final Subscriber<? super Integer> subscriber) {
        final ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Drops selections that arrive after the subscriber has unsubscribed but before
                // its listener is removed.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(position);
                }
            }
        };
        viewPager.addOnPageChangeListener(listener);
        // Ties removal of this subscriber's listener to its unsubscription, so the pager stops
        // holding the subscriber.
        subscriber.add(Subscriptions.create(() -> viewPager.removeOnPageChangeListener(listener)));
        // Sent after the listener is attached, so the current item is always the first value.
        subscriber.onNext(viewPager.getCurrentItem());
    }
}
