/*
 * Shows an HTML page from the app's assets in a WebView under a custom toolbar title. open passes
 * the asset name and a title string resource in the intent. onCreate reads the asset, splices the
 * third-party licenses asset into its placeholder, strips the Google licenses placeholder, loads
 * the result, and pads the root layout by the system bar insets. A missing or empty page name ends
 * onCreate before any layout is set.
 */
package com.pelvivio.aps.meetmobile.lib.basic.view.activity;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.logger.ActiveLog;

import edgetoedge.EdgeToEdgeHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;


public class WebViewActivity extends BaseActivity {
	/** The toolbar's navigation click: leaves through the back dispatcher. */
	public static void onNavigationClick(WebViewActivity activity, android.view.View view) {
		activity.getOnBackPressedDispatcher().onBackPressed();
	}

	private static final String TAG = "WebViewActivity";

	public static final String KEY_PAGE_NAME = "ARGS_PAGE";
	private static final String KEY_TITLE_RES_ID = "KEY_TITLE_RES_ID";
	/**
	 * Placeholder strings that onCreate searches for in the loaded page text and replaces.
	 */
	private static final String THIRD_PARTY_LICENSES_MARK = "$THIRD_PARTY$";
	private static final String GOOGLE_LICENSES_MARK = "$GOOGLE_LICENSES$";


	public static void open(Context context, int titleResId, String pageName) {
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_TITLE_RES_ID, titleResId);
		bundle.putString(KEY_PAGE_NAME, pageName);
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Reads the whole asset as UTF-8 in chunks of 1024 chars. On an IOException it logs the error
	 * and returns an empty string, so callers see a missing asset as empty content. The finally
	 * block still runs after the early return and closes the stream, reader and writer, logging
	 * any failure to close.
	 */
	private String readAsset(String name) {
		InputStream inputStream = null;
		Reader reader = null;
		StringWriter writer = new StringWriter();
		try {
			inputStream = getAssets().open(name);
			reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
			char[] data = new char[1024];
			for(int readCount = reader.read(data); readCount != -1; readCount = reader.read(data)) {
				writer.write(data, 0, readCount);
			}
			return writer.toString();
		} catch(IOException exception) {
			ActiveLog.e(TAG, "readAsset(\"" + name + "\")", exception);
		} finally {
			try {
				if(inputStream != null) {
					inputStream.close();
				}
				if(reader != null) {
					reader.close();
				}
				writer.close();
			} catch(IOException e) {
				ActiveLog.e(TAG, "failure in finally block", e);
			}
		}

		return "";
	}

	private void setupToolbar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		TextView titleTextView = new TextView(this);
		// Falls back to the app name when no title resource id was passed.
		titleTextView.setText(getIntent().getIntExtra(KEY_TITLE_RES_ID, R.string.app_name));
		titleTextView.setTextColor(getResources().getColor(R.color.light_black, null));
		titleTextView.setTextSize(18);
		titleTextView.setTypeface(Typeface.create(ResourcesCompat.getFont(this, R.font.active_bold), Typeface.NORMAL));
		titleTextView.setLayoutParams(new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT));
		// Clears the toolbar's existing children so the custom TextView is its only title; the
		// action bar's own title is hidden below so that two titles are not shown.
		toolbar.removeAllViews();
		toolbar.addView(titleTextView);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.arrow_left_blue));
		toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String page = getIntent().getStringExtra(KEY_PAGE_NAME);
		// Without a page name the activity stays open with no content view.
		if(TextUtils.isEmpty(page)) return;

		setContentView(R.layout.activity_web_view);

		setupToolbar();

		String content = readAsset(page);

		if(content.contains(THIRD_PARTY_LICENSES_MARK)) {
			String licenses = readAsset("third_party_licenses.html");
			// If the licenses asset is missing or empty, the placeholder stays in the page as
			// literal text.
			if(!TextUtils.isEmpty(licenses)) {
				content = content.replace(THIRD_PARTY_LICENSES_MARK, licenses);
			}
		}
		if(content.contains(GOOGLE_LICENSES_MARK)) {
			content = content.replace(GOOGLE_LICENSES_MARK, "");
		}

		WebView webView = findViewById(R.id.htmlView);
		webView.setHorizontalScrollBarEnabled(false);
		// Loads the string directly as UTF-8 HTML with no base URL.
		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		EdgeToEdgeHelper.enable(this);
		View rootLayout = findViewById(R.id.main_layout);
		ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (view, sWindowInsetCompat) -> {
			Insets bars = sWindowInsetCompat.getInsets(519);
			// Top and bottom bar insets become vertical padding, and horizontal padding is set to
			// zero. The insets are returned unconsumed so child views still receive them.
			view.setPadding(0, bars.top, 0, bars.bottom);
			Window window = getWindow();
			new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(true);
			return sWindowInsetCompat;
		});
	}
}
