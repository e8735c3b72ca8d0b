package com.google.gson.internal;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionHeaderView;
import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionInitiateDialogFragment;
import com.pelvivio.aps.meetmobile.feedback.presentation.linkedcoach.CoachesActivity;
import com.pelvivio.aps.meetmobile.lib.basic.view.loadmore.LoadMoreRecyclerView;
import com.pelvivio.aps.meetmobile.home.view.LocationSettingCardView;
import com.pelvivio.aps.meetmobile.home.view.NavigationView;
import presenter.LocationSettingPresenter;

import java.util.ArrayList;
import java.util.List;

import app.billing3.MultiTaskHandler;
import app.coach.DataSourceViewModel;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.PairLiveDataObserver;
import app.feedback.ui.EmailSubmitListener;
import app.ui.support.ClickAction;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import request.LoadMoreRequest;
import rx.functions.Action1;

/**
 * Multi-role callback; {@code kind} selects the role. Kind 24: the load-more request of a
 * {@link LoadMoreRecyclerView}, which sets the list's load-more state from the page it gets.
 * Kind 4: the other-apps screen is padded by the system bars. Kind 22: "add my coach" in a
 * swimmer's connection menu asks for the coach's e-mail. Kind 23: holds the connection dialog its
 * address rows belong to. Kind 28: the coach e-mails entered on the linked coaches screen. Kind 17:
 * hands an emitter on to the Action1 it wraps. Kind 16: emits what the Func0 it wraps returns. Kind 14: the body of an Observable that hands on
 * the located latitude/longitude pair it holds.
 */
public final class b_2 implements LoadMoreRequest, OnApplyWindowInsetsListener, ClickAction, EmailSubmitListener, Action1, ObservableOnSubscribe {
    public final int kind;
    public final Object target;

    public b_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object page, Throwable error) {
        switch (kind) {
            case 24: {
                LoadMoreRecyclerView view = (LoadMoreRecyclerView) target;
                // 2: failed (the footer offers a retry), 1: nothing more to load, 0: more may follow.
                if (error != null) {
                    view.loadMoreState = 2;
                } else if (page == null || ((List<?>) page).isEmpty()) {
                    view.loadMoreState = 1;
                } else {
                    view.loadMoreState = 0;
                }
                return;
            }
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        if (kind == 3) {
            // Kind 3: padded by the system bars on every side.
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        } else {
            v.setPadding(0, bars.top, 0, bars.bottom);
        }
        return insets;
    }

    @Override
    public void perform() {
        ConnectionHeaderView header = (ConnectionHeaderView) target;
        ConnectionInitiateDialogFragment dialog = ConnectionInitiateDialogFragment.newInstance(
                ConnectionInitiateDialogFragment.ConnectionType.COACH_CONNECTION);
        dialog.setCancelable(false);
        dialog.listener = new MultiTaskHandler(header, 8, dialog, false);
        dialog.show(header.fragmentManager, "ConnectionInitiateDialogFragment");
    }

    @Override
    public void onEmailsSubmitted(ArrayList<String> emails) {
        CoachesActivity activity = (CoachesActivity) target;
        DataSourceViewModel viewModel = activity.viewModel;
        if (viewModel.sourceD != null) {
            viewModel.resultD.removeSource(viewModel.sourceD);
        }
        viewModel.sourceD = viewModel.repository.createConnections2(activity.selectedSwimmer.getId(), emails);
        viewModel.resultD.addSource(viewModel.sourceD, new PairLiveDataObserver(viewModel.resultD, 5));
    }

    @Override
    public void call(Object emitter) {
        switch (kind) {
            case 17:
                ((Action1) target).call(emitter);
                return;
            case 16: {
                // ObservableUtils.createIoObservable: emits what the Func0 it wraps returns.
                rx.Emitter rxEmitter = (rx.Emitter) emitter;
                try {
                    rxEmitter.onNext(((rx.functions.Func0) target).call());
                    rxEmitter.onCompleted();
                } catch (Throwable error) {
                    rxEmitter.onError(error);
                }
                return;
            }
            case 18:
                // The favourites-alert timer fired (MainActivity): show the alert.
                ((app.multi.MultiHandler) target).showEmptyFavoritesNotification();
                return;
            case 5: {
                // A tap on the location card's link opens the system's location settings.
                View card = ((LocationSettingPresenter) target).settingCard.getTarget();
                card.getContext().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                return;
            }
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        switch (kind) {
            case 14:
                emitter.onNext(target);
                emitter.onComplete();
                return;
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }

    // Func1 role (Func1.call clashes with Action1.call): kind 6 maps a click of the navigation
    // cards' next button to the current page; kind 10 maps a click of the location card's close
    // button to the user's answer whether to hide it.
    public Object map(Object value) {
        switch (kind) {
            case 6:
                return ((NavigationView) target).viewPager.getCurrentItem();
            case 10:
                return ((LocationSettingCardView) target).confirmClose();
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
