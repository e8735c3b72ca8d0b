/*
 * Base fragment that adds back-button handling and pull-to-refresh setup for subclasses.
 * Subclasses call setupSwipeRefresh once the view exists; it finds the SwipeRefreshLayout,
 * attaches a listener, sets the colors and drops the bottom margin when ads are disabled by remote
 * config. showRefreshing and hideRefreshing then post the spinner change to the layout, and do
 * nothing once the view is destroyed.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.activity.OnBackPressedCallback;

import com.pelvivio.aps.meetmobile.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.meet.ui.RefreshRunnable;

/**
 * Base fragment for screens whose content can be refreshed by pulling down.
 */
public class SwipeRefreshBaseFragment extends BaseFragment {
    public SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onDestroyView() {
        swipeRefreshLayout = null;
        super.onDestroyView();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callback is tied to the view lifecycle owner, so it is removed when the view is
        // destroyed and added again with the next view.
        requireActivity().getOnBackPressedDispatcher().addCallback(
                getViewLifecycleOwner(),
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        // With nothing on the back stack the activity is finished instead of
                        // popping this fragment.
                        if (getParentFragmentManager().getBackStackEntryCount() > 0) {
                            popSelf();
                        } else {
                            requireActivity().finish();
                        }
                    }
                }
        );
    }

    public final void removeBottomMarginIfNoAds() {
        // When the remote flag is false, the bottom margin is set to 0 and the other three margins
        // are kept; layouts without margin params are left alone.
        if (!FirebaseRemoteConfig.getInstance().getBoolean("isEnableAds")) {
            if (swipeRefreshLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) swipeRefreshLayout.getLayoutParams();
                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 0);
                swipeRefreshLayout.requestLayout();
            }
        }
    }

    public final void setupSwipeRefresh(SwipeRefreshLayout.OnRefreshListener refreshTask) {
        // Does nothing before the view exists or when the layout has no swipeRefreshLayout id; a
        // null refreshTask leaves any existing listener in place.
        if (getView() != null) {
            swipeRefreshLayout = (SwipeRefreshLayout) getView()
                    .findViewById(R.id.swipeRefreshLayout);

            if (swipeRefreshLayout != null) {
                if (refreshTask != null) {
                    swipeRefreshLayout.setOnRefreshListener(refreshTask);
                }
                swipeRefreshLayout.setColorScheme(R.color.v3_swipe1, R.color.v3_swipe2,
                        R.color.v3_swipe3, R.color.v3_swipe4
                );

                removeBottomMarginIfNoAds();
            }
        }
    }

    public final void showRefreshing() {
        if (swipeRefreshLayout != null) {
            // Posting runs the change on the layout's UI queue instead of immediately.
            swipeRefreshLayout.post(new RefreshRunnable(swipeRefreshLayout, 1));
        }
    }

    public final void hideRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.post(new RefreshRunnable(swipeRefreshLayout, 0));
        }
    }
}
