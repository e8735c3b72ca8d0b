/*
 * Hosts the home screen: once the activity is created it reads the isInHomeFragment flag from its
 * arguments and places a home-list child fragment into R.id.home_content. On every resume it
 * decides whether to show a subscription-expiry banner. That decision uses a MultiHandler built in
 * onAttach, whose first slot is cast to Context and second to SubscribeResult, so onAttach must
 * run before onResume. Between onStart and onStop the fragment is registered on the shared event
 * bus, where a successful SyncFavorDataEvent puts the home list back in place. onStop writes
 * isInHome back into the arguments bundle.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.pelvivio.aps.meetmobile.events.QuerySubsEvent;
import app.multi.MultiHandler;
import app.refresh.Refreshable;
import app.util.BusUtils;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.events.SyncFavorDataEvent;
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.SubscribeResult;
import com.pelvivio.aps.meetmobile.search.SearchClickListener;
import com.pelvivio.aps.meetmobile.v2.common.view.BaseContainerActivity;
import com.pelvivio.logger.ActiveLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends SyncDataFragment implements Refreshable {

    public static final int FRAGMENT_TAG = 1;

    public BaseFragment homeListFragment;
    public View messageBannerLayout;
    public TextView messageBannerTitle;
    public boolean isInHome;
    public MultiHandler subscriptionHelper;

    @Override
    public final void addSyncTasks() {
    }

    /**
     * Sets isInHomeFragment=true in the arguments; onActivityCreated copies it into isInHome and
     * onStop writes it back.
     */
    public static BaseFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putBoolean("isInHomeFragment", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reuses the cached homeListFragment when one exists, so repeated calls (such as after each
     * successful favourites sync) swap the same instance back in rather than building a new list;
     * replace removes whatever child currently sits in home_content, and commit applies the change
     * asynchronously.
     */
    public final void showHomeList() {
        if (homeListFragment == null) {
            homeListFragment = OldHomeListFragment.newInstance();
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.home_content, homeListFragment, null);
        transaction.commit();
    }

    public HomeFragment() {
        logTag = "HomeFragment";
    }


    @Override
    public final void refresh() {
        ((BaseContainerActivity) getActivity()).currentFragment = null;
        ActiveLog.d("HomeFragment", "HomeFragment saveHomeStatus STATE_HOME=" + isInHome);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(getContext());
        ActiveLog.d("HomeFragment", "HomeFragment lifecycle onActivityCreated");
        // A fragment built through the public constructor instead of newInstance has no arguments,
        // and isInHome then keeps its default of false.
        if (getArguments() != null) {
            isInHome = getArguments().getBoolean("isInHomeFragment");
            ActiveLog.d("HomeFragment", "HomeFragment lifecycle onActivityCreated isInHome: " + isInHome);
        }
        showHomeList();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Created on attach, before any view exists, so onResume can read subscription state from
        // it; while it is null onResume skips all banner and message logic.
        subscriptionHelper = new MultiHandler(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v4_fragment_home, container, false);
        //some information of subscription
        messageBannerLayout = view.findViewById(R.id.layoutMessageBanner);
        messageBannerTitle = (TextView) view.findViewById(R.id.textViewMessageBannerTitle);
        TextView messageBannerDetails = (TextView) view.findViewById(R.id.textViewMessageBannerDetails);
        messageBannerDetails.setText(R.string.v3_subscription_notification_hint);

        view.findViewById(R.id.imageViewMessageBannerClose).setOnClickListener(new SearchClickListener(this, 14));
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The cast assumes the host is a BaseContainerActivity and throws ClassCastException
        // otherwise; currentFragment is cleared on resume, refresh and stop.
        BaseContainerActivity activity = (BaseContainerActivity) getActivity();
        activity.currentFragment = null;
        ((BaseContainerActivity) getActivity()).currentFragment = null;
        ActiveLog.d("HomeFragment", "HomeFragment saveHomeStatus STATE_HOME=" + isInHome);

        // The banner shows only when all of these hold: the stored result is subscribed,
        // auto-renewing and has notifications enabled; it has an expiry date; the separately
        // loaded disable result is subscribed with notifications enabled; the per-account
        // timestamp is absent or old enough; and the expiry is not in the past.
        if (null != subscriptionHelper) {
            boolean show = false;
            SubscribeResult result = (SubscribeResult) subscriptionHelper.second;
            if (result != null && result.isSubscribed() && result.isAutoRenewing() && result.isNotificationEnabled()) {
                Date expiredDate = result.getExpiredDate();
                if (expiredDate != null) {
                    //in disabled time, it should not be shown
                    Context context = (Context) subscriptionHelper.first;
                    SubscribeResult disableResult = com.bumptech.glide.e_2.h(context);
                    if (disableResult != null && disableResult.isSubscribed() && disableResult.isNotificationEnabled()) {
                        String accountName = AppConfig.getContextInstance(context).getAccountNameOrDefault();
                        SharedPreferences prefs = context.getSharedPreferences("PREFERENCE_SUBSCRIBER", Context.MODE_PRIVATE);
                        // The key prefixes the account name, so each account has its own hide
                        // window; -1 means it was never disabled. Example: disabled at t and
                        // checked at t+7,200,001 ms gives a difference over the limit, so the
                        // banner may show; at exactly t+7,200,000 it stays hidden because the test
                        // is strictly greater.
                        long startTime = prefs.getLong(accountName + "DisableNotification", -1);
                        // the notice stays hidden for two hours after being disabled
                        if (startTime == -1 || (System.currentTimeMillis() - startTime) > 7200000L) {
                            Date currDate = new Date();
                            if ((expiredDate.getTime() - currDate.getTime()) >= 0) {
                                show = true;
                            }
                        }
                    }
                }
            }
            // Visibility is set even when show is false, so a banner left from an earlier resume
            // is hidden again.
            if (messageBannerLayout != null) {
                messageBannerLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            }
            // The text is computed separately from show, from the same stored result; interval
            // stays -1 without an expiry date, which leaves the message empty.
            String message = "";
            Date expiredDate = subscriptionHelper.second != null ? ((SubscribeResult) subscriptionHelper.second).getExpiredDate() : null;
            long interval = -1;
            if (expiredDate != null) {
                Date currDate = new Date();
                interval = expiredDate.getTime() - currDate.getTime();
            }
            Context context = (Context) subscriptionHelper.first;
            if (interval >= 0 && expiredDate != null) {
                // Integer division truncates: 36 hours left gives 1 and the one-day string, 49
                // hours gives 2 and the general string with the date and 2, and under a day gives
                // 0, which also uses the one-day text.
                long days = interval / 86400000L;
                // Uses the default locale, so the month abbreviation follows the device language.
                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
                String expiredDateStr = sdf.format(expiredDate);
                if (days <= 1) {
                    message = context.getString(R.string.v3_subscription_notification_one_day, expiredDateStr);
                } else {
                    message = context.getString(R.string.v3_subscription_notification, expiredDateStr, days);
                }
            }
            // The title is written only when the banner is visible and a message exists; otherwise
            // it keeps its previous text.
            if (show && !TextUtils.isEmpty(message)) {
                messageBannerTitle.setText(message);
            }
        }

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        ActiveLog.d("HomeFragment", "HomeFragment onSaveInstanceState");
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registered only while started, so bus events posted while stopped are not delivered
        // here.
        BusUtils.eventBus.register(this);
    }

    @Override
    public final void onStop() {
        ActiveLog.d("HomeFragment", "HomeFragment lifecycle onStop mIsInHomeFragment: " + isInHome);
        // Saves the current flag into the arguments so that onActivityCreated reads the same value
        // when the view is created again.
        getArguments().putBoolean("isInHomeFragment", isInHome);
        ActiveLog.d("HomeFragment", "HomeFragment saveHomeStatus STATE_HOME=" + isInHome);
        ((BaseContainerActivity) getActivity()).currentFragment = null;
        BusUtils.eventBus.unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onEventMainThread(QuerySubsEvent event) {
        // Only logged; a subscription query event changes no state here.
        ActiveLog.d("HomeFragment", "HomeFragment onEventMainThread QuerySubsEvent " + event);
    }

    @Subscribe
    public void onEventMainThread(SyncFavorDataEvent event) {
        ActiveLog.d("HomeFragment", "HomeFragment onEventMainThread SyncFavorDataEvent " + event);
        // Null or failed sync events are ignored and leave the current list in place.
        if (event != null && !event.isError()) {
            showHomeList();
        }
    }
}
