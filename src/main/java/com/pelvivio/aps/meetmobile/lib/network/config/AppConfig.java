/*
 * Reads and writes the signed-in Google account in the default shared preferences, and maps the
 * configured server base URL to an environment id and back. There are two lazily created
 * singletons: instance, whose context is assigned from outside after construction, and
 * contextInstance, built once from the first context passed to getContextInstance. Both account
 * checks, getAccountNameOrDefault and isAccountAvailable, go through getStoredAccountName.
 */
package com.pelvivio.aps.meetmobile.lib.network.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.logger.ActiveLog;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import account.EmptyAccountName;


/**
 * The network settings (the server's base URL by environment) and the signed-in account, chosen
 * by mode: 0 from getInstance, 1 for an application context, 7 from getContextInstance.
 */
public final class AppConfig {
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
	 * Creation is guarded by the class lock, so concurrent first calls share one object; its
	 * context stays null until something assigns it.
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
		this.context = context;
	}

	/**
	 * Later calls ignore their argument and return the object built with the first context.
	 */
	public static AppConfig getContextInstance(Context context) {
		if (contextInstance == null) {
			contextInstance = new AppConfig(context, 7);
		}
		return contextInstance;
	}

	public String getAccountNameOrDefault() {
		String res = getStoredAccountName();
		return TextUtils.isEmpty(res) ? EmptyAccountName.value : res;
	}

	public String getStoredAccountName() {
		String accountName = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("pref_google_account_name", null);
		return com.bumptech.glide.c_2.R(accountName);
	}

	/**
	 * Strips newlines and outer whitespace from the base URL string, then finds the first
	 * environments_url entry equal to it. It returns the id at the same index, or "NOT FOUND" when
	 * nothing matches, so the two arrays are treated as parallel.
	 */
	public String getEnvironmentId() {
		String environmentId = "NOT FOUND";
		String url = context.getString(R.string.fnd_webserver_mobile_base_url).replace("\n", "").trim();
		String[] urls = context.getResources().getStringArray(R.array.environments_url);
		String[] ids = context.getResources().getStringArray(R.array.environments_id);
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
		if (accountName == null || accountName.isEmpty()) {
			ActiveLog.d("e", "getAccountAvailable: not available");
			return false;
		} else {
			ActiveLog.d("e", "getAccountAvailable: available");
			return true;
		}
	}

	/**
	 * A null account writes nothing. Otherwise all four keys go through one editor and are applied
	 * asynchronously, a fixed default image URL is stored when the account has no photo, and the
	 * require flag is cleared.
	 */
	public void saveGoogleAccount(GoogleSignInAccount account) {
		if (account == null) {
			return;
		}
		String googleAccountName = account.getEmail();
		String displayName = account.getDisplayName();
		String googleImageUrl;
		Uri imageUrlUri = account.getPhotoUrl();
		if (imageUrlUri == null) {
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
		editor.apply();
	}
}
