/*
 * Base for the app's screens. It attaches with the font scale fixed at 1.0, wires the toolbar's
 * navigation button to go back, and drives an optional banner ad through the fragment lifecycle.
 * onViewCreated decides from a remote config flag whether the ad is kept at all. onResume then
 * hides the ad for subscribers or shows and resumes it, and onPause and onDestroy pause and
 * destroy it. The navigation helpers cast the host to BaseContainerActivity and forward to it.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.billing.subscription.SubscriptionManager;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.v2.common.view.BaseContainerActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.trello.rxlifecycle3.components.support.RxFragment;

import java.security.SecureRandom;

@Deprecated
public abstract class BaseFragment extends RxFragment {

	public AdView adView;

	public String logTag;

	public BaseFragment() {
		super();
		// The log tag defaults to the concrete class's simple name, and subclasses may overwrite
		// it.
		this.logTag = getClass().getSimpleName();
		long fragmentId = (long) new SecureRandom().nextInt(9001);
	}

	@Override
	public void onAttach(Context context) {
		// Ignore the system font scale for the fragment's context
		Configuration overrideConfiguration = new Configuration(context.getResources().getConfiguration());
		// Only a copy of the configuration is changed, so the original context's configuration is
		// left as it was.
		overrideConfiguration.fontScale = 1.0f;
		context = context.createConfigurationContext(overrideConfiguration);
		super.onAttach(context);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			boolean subscribeState = SubscriptionManager.getInstance().hasValidSubscription();
			Log.i("BaseFragment", "subscribeState " + subscribeState + "   " + getClass().getSimpleName());
			// Visibility is checked again on every resume. A valid subscription hides the ad
			// without resuming it, and otherwise the ad is shown and resumed.
			if (subscribeState) {
				adView.setVisibility(View.GONE);
			} else {
				adView.setVisibility(View.VISIBLE);
				adView.resume();
			}
		}
		long time = System.currentTimeMillis();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Toolbar toolbar = (Toolbar) view.findViewById(R.id.top_bar);

		if (toolbar != null) {
			// The toolbar's navigation button leaves the screen through popSelf.
			toolbar.setNavigationOnClickListener(v -> popSelf());
		}

		adView = view.findViewById(R.id.ad_view);
		if (adView != null) {
			// When the flag is off, the view is hidden and the field is set to null, which skips
			// every later ad step in onResume, onPause and onDestroy.
			boolean isEnableAds = FirebaseRemoteConfig.getInstance().getBoolean("isEnableAds");
			if (isEnableAds) {
				adView.setVisibility(View.VISIBLE);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			} else {
				adView.setVisibility(View.GONE);
				adView = null;
			}
		}
	}

	public final <T extends BaseFragment> void pushFragment(T fragment) {
		if (getActivity() != null) {
			((BaseContainerActivity) getActivity()).pushFragment(fragment);
		}
	}

	public final void setTitleRes(int resId) {
		this.setTitle2(getString(resId));
	}

	public final void setTitle2(String title) {
		if (getView() != null) {
			Toolbar toolbar = (Toolbar) getView().findViewById(R.id.top_bar);
			if (toolbar != null) {
				toolbar.setTitle(title);
			}
		}
	}

	public final boolean isUnavailable() {
		// Returns true whenever the fragment cannot safely reach its activity or context. Callers
		// return early on it.
		return !isAdded() || isDetached() || isRemoving() || getActivity() == null || getContext() == null;
	}

	public final void popSelf() {
		// Does nothing when the fragment has no activity.
		if ((BaseContainerActivity) this.getActivity() != null) {
			((BaseContainerActivity) this.getActivity()).goBack();
		}
	}

	/** The scheduler the screens' favourite calls run on: the network's. */
	public final io.reactivex.Scheduler getScheduler() {
		return io.reactivex.schedulers.Schedulers.io();
	}
}
