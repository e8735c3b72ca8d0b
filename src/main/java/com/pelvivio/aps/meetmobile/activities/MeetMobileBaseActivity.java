/*
 * Base for the app's activities: on creation it switches the window to 32-bit RGBA with dithering,
 * and it wraps each visible period of the activity in a Flurry analytics session keyed by a string
 * resource.
 */
package com.pelvivio.aps.meetmobile.activities;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.pelvivio.aps.meetmobile.R;
import com.flurry.android.FlurryAgent;

public abstract class MeetMobileBaseActivity extends Activity {
	private static final String TAG = MeetMobileBaseActivity.class.getSimpleName();

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window win = getWindow();
		win.setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop, so a session is open only while the activity is
		// started.
		FlurryAgent.onStartSession(this, getString(R.string.flurry_api_key));
	}
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
