/*
 * Shows a full-screen ad. On each resume it reports the screen orientation to AdManager and loads
 * AdManager's image URL into the view through the shared AdLoader. Tapping the image opens the
 * click URL, records the ad as shown, and closes the screen. The back key is ignored.
 * recordAdShown keeps the last show time in default preferences.
 */
package com.pelvivio.aps.meetmobile.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelvivio.aps.meetmobile.MeetMobileAndroidApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.manager.AdManager;
import com.pelvivio.aps.meetmobile.util.AdLoader;
import com.flurry.android.f;

import java.util.Date;

public class AdvertisementActivity extends MeetMobileBaseActivity implements
        View.OnClickListener {
    private AdLoader adLoader;

    private ImageView adImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.ad_layout);

	adLoader = AdLoader.getInstance(this);

	ImageView btnClose = (ImageView) findViewById(R.id.imageViewAdClose);
	adImage = (ImageView) findViewById(R.id.imageViewContent);
	adImage.setOnClickListener(this);

	// Set event handler for close button
	btnClose.setOnClickListener(new AdCloseClickListener(this));

    }

    @Override
    protected void onResume() {
	super.onResume();

	WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
	Display d = wm.getDefaultDisplay();
	int height = d.getHeight();
	int width = d.getWidth();
	// Portrait (height greater than width) gives 1; landscape or square gives 2. For example,
	// 480x800 gives 1 and 800x480 gives 2.
	int retinaDisplay = height > width ? 1 : 2;

	AdManager.setDisplayType(retinaDisplay);

	adLoader.loadImage(AdManager.getInstance().getImageUrl(), this.adImage);

    }

    @Override
    public void onBackPressed() {
	// don't pass on
    }

    @Override
    public void onClick(View v) {
	String url = AdManager.getInstance().getClickUrl();
	// A null or blank click URL makes the tap do nothing, and the ad stays open.
	if (url != null && url.trim().length() != 0) {
	    f.b("AD_CLICKED");

	    Uri uri = Uri.parse(url);

	    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    startActivity(intent);

	    // count the click as the ad having been shown
	    recordAdShown();
	    finish();
	}
    }

    /**
     * Static so callers outside this activity can record a showing; it reads preferences through
     * the application singleton. Because of Math.abs, a stored time more than 10 minutes in the
     * future is also replaced. For example, a call 5 minutes after the last show leaves it
     * unchanged, and one after 11 minutes updates it.
     */
    static void recordAdShown() {
	SharedPreferences preferences = PreferenceManager
		.getDefaultSharedPreferences(MeetMobileAndroidApplication
			.getInstance());

	long lastShowTime = preferences.getLong("pref_last_ad_showed", 0);
	Date now = new Date();
	long time = now.getTime();

	// only update when no showing is recorded or the last one is over 10
	// minutes away
	if (lastShowTime == 0
		|| (Math.abs(lastShowTime - time) > 600000L)) {
	    SharedPreferences.Editor editor = preferences.edit();
	    editor.putLong("pref_last_ad_showed", time);
	    // commit writes synchronously, so the time is saved before the activity finishes.
	    editor.commit();
	}
    }
}
