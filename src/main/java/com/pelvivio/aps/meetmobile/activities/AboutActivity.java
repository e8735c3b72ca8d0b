/*
 * Shows a bundled HTML page in a WebView; the "EXTRA_PAGE_URL" extra is a path under the app's
 * assets folder, and without it nothing is loaded.
 */
package com.pelvivio.aps.meetmobile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.pelvivio.aps.meetmobile.R;

public class AboutActivity extends MeetMobileBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.about_layout);

	WebView webView = (WebView) findViewById(R.id.htmlView);
	Intent intent = getIntent();
	String page = intent.getStringExtra("EXTRA_PAGE_URL");
	if (page != null) {
	    String url = "file:///android_asset/" + page;
	    webView.loadUrl(url);
	}
    }
}
