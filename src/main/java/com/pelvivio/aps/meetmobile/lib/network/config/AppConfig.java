package com.pelvivio.aps.meetmobile.lib.network.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.emoji2.text.j;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.logger.ActiveLog;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import account.EmptyAccountName;

import app.task.MultiRunnable;

import loader.Loader;
import loader.LoaderFactory;
import loader.LoaderRegistry;
import loader.ResourceLoader;
import loader.ResourceOpener;
import loader.ResourceUriLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One class serving several roles, chosen by mode: 0 from getInstance, 1 for an application
 * context, 7 from getContextInstance, and 3, 4 or 5 for resource loading.
 */
public final class AppConfig implements j, ResourceOpener, LoaderFactory {
	public static AppConfig instance;
	public static AppConfig contextInstance;
	public final int mode;
	public Context context;

	public AppConfig() {
		mode = 0;
	}

	public AppConfig(Context context) {
		mode = 1;
		this.context = context.getApplicationContext();
	}

	/**
	 * Creation is synchronized so concurrent callers share one instance. Its context is filled in
	 * later by NetworkInitContentProvider.
	 */
	public static AppConfig getInstance() {
		synchronized (AppConfig.class) {
			if (instance == null) {
				instance = new AppConfig();
			}
		}
		return instance;
	}

	public AppConfig(Context context, final int mode) {
		this.mode = mode;
		// Keeps the context exactly as passed, unlike the one-argument constructor, which takes
		// the application context.
		this.context = context;
	}

	/**
	 * The first caller's context is kept, and contexts passed later are ignored.
	 */
	public static AppConfig getContextInstance(Context context) {
		if (contextInstance == null) {
			contextInstance = new AppConfig(context, 7);
		}
		return contextInstance;
	}

	@Override
	public void c(com.bumptech.glide.e_2 glide) {
		androidx.emoji2.text.a_2 threadFactory = new androidx.emoji2.text.a_2("EmojiCompatInitializer");
		// Zero core threads, at most one, with a 15-second keep-alive and core timeout on: the
		// thread ends once it has been idle for 15 seconds, and queued tasks run one at a time.
		ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque<>(), threadFactory);
		executor.allowCoreThreadTimeOut(true);
		executor.execute(new MultiRunnable(this, 1, glide, executor));
	}

	@Override
	public Loader build(LoaderRegistry multiFactory) {
		// Modes 3 and 4 use this object as the resource opener. Mode 5 asks the registry for an
		// Integer-to-InputStream loader, and every other mode builds a ResourceUriLoader.
		switch (mode) {
			case 5:
				return new ResourceLoader(context, multiFactory.getLoader(Integer.class, InputStream.class));
			case 4:
				return new ResourceLoader(context, this);
			case 3:
				return new ResourceLoader(context, this);
			default:
				return new ResourceUriLoader(context, 1);
		}
	}

	@Override
	public Class getDataClass() {
		// getDataClass, open and close must agree on the type: mode 3 works with
		// AssetFileDescriptor, and every other mode uses InputStream.
		switch (mode) {
			case 3:
				return AssetFileDescriptor.class;
			default:
				return InputStream.class;
		}
	}

	@Override
	public Object open(int model, Resources.Theme theme, Resources resources) {
		switch (mode) {
			case 3:
				return resources.openRawResourceFd(model);
			default:
				return resources.openRawResource(model);
		}
	}

	@Override
	public void close(Object data) throws IOException {
		switch (mode) {
			case 3:
				((AssetFileDescriptor) data).close();
				break;
			default:
				((InputStream) data).close();
		}
	}

	public String getAccountNameOrDefault() {
		String res = getStoredAccountName();
		// A null or empty stored name falls back to EmptyAccountName.value.
		return TextUtils.isEmpty(res) ? EmptyAccountName.value : res;
	}

	public String getStoredAccountName() {
		String accountName = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("pref_google_account_name", null);
		return com.bumptech.glide.c_2.R(accountName);
	}

	public String getEnvironmentId() {
		String environmentId = "NOT FOUND";
		String url = context.getString(R.string.fnd_webserver_mobile_base_url).replace("\n", "").trim();
		String[] urls = context.getResources().getStringArray(R.array.environments_url);
		String[] ids = context.getResources().getStringArray(R.array.environments_id);
		// The two arrays are matched by index, so they must stay in the same order. A urls array
		// shorter than ids throws. If nothing matches, "NOT FOUND" is returned.
		for (int i = 0; i < ids.length; ++i) {
			if (urls[i].equals(url)) {
				environmentId = ids[i];
				break;
			}
		}

		return environmentId;
	}

	public String getEnvironmentUrl() {
		String environment = getEnvironmentId();
		// Returned as is when no id matches, including the "NOT FOUND" case.
		String envUrl = "http://";
		String[] ids = context.getResources().getStringArray(R.array.environments_id);
		String[] urls = context.getResources().getStringArray(R.array.environments_url);
		for (int i = 0; i < ids.length; ++i) {
			if (ids[i].equals(environment)) {
				envUrl = urls[i];
				break;
			}
		}

		return envUrl;
	}

	public boolean isAccountAvailable() {
		String accountName = getStoredAccountName();
		// Null and empty names both count as no account.
		if (accountName == null || accountName.isEmpty()) {
			ActiveLog.d("e", "getAccountAvailable: not available");
			return false;
		} else {
			ActiveLog.d("e", "getAccountAvailable: available");
			return true;
		}
	}

	public void saveGoogleAccount(GoogleSignInAccount account) {
		if (account == null) {
			return;
		}
		String googleAccountName = account.getEmail();
		String displayName = account.getDisplayName();
		String googleImageUrl;
		Uri imageUrlUri = account.getPhotoUrl();
		if (imageUrlUri == null) {
			// Used when the account has no photo, so a URL is always stored.
			googleImageUrl = "https://lh3.googleusercontent.com/-XdUIqdMkCWA/AAAAAAAAAAI/AAAAAAAAAAA/4252rscbv5M/photo.jpg";
		} else {
			googleImageUrl = imageUrlUri.toString();
		}
		ActiveLog.d("e", "GoogleClientAPI: Google account: " + googleAccountName);
		ActiveLog.d("e", "GoogleClientAPI: DisplayName: " + displayName);
		ActiveLog.d("e", "GoogleClientAPI: Image Url: " + googleImageUrl);

		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("pref_google_account_name", googleAccountName);
		editor.putString("pref_google_account_display_name", displayName);
		editor.putString("pref_google_account_image_url", googleImageUrl);
		editor.putBoolean("pref_google_account_require", false);
		// apply writes to disk in the background; reads in the same process see the new values
		// right away.
		editor.apply();
	}
}
