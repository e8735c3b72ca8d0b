/*
 * Creates the process-wide application object, which stores itself in a static field, checks this
 * package's first signing certificate against an embedded reference, registers for
 * default-preference changes, and creates the billing service. Environment lookups resolve an id,
 * by default the build's target or the "test_environment" preference, to a display name or base
 * URL using parallel resource arrays. getInstance returns null until onCreate has run.
 * isInAppBillingSupported and getVersionName read fields that onCreate sets.
 */
package com.pelvivio.aps.meetmobile;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.preference.PreferenceManager;

import com.pelvivio.aps.market.billing.BillingService;
import com.flurry.android.f;

public class MeetMobileAndroidApplication extends Application implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Assigned in onCreate, so static callers such as AdvertisementActivity.recordAdShown need the
     * application to be created first.
     */
    private static MeetMobileAndroidApplication instance = null;

    private AppSettings appSettings;

    private SharedPreferences preferences;

    private BillingService billingService;

    /**
     * Computed once per process in onCreate. It is also false when the package lookup fails.
     */
    private boolean signatureValid;

    public static MeetMobileAndroidApplication getInstance() {
	return instance;
    }

    @Override
    public void onCreate() {
	super.onCreate();

	instance = this;

	// Must run before getVersionName on the next step, because the version suffix reads this flag;
	// if the order were reversed, every build would get "-DEBUG".
	this.signatureValid = verifySignature(this);

	f.a(this.getVersionName());

	preferences = PreferenceManager
		.getDefaultSharedPreferences(getBaseContext());
	preferences.registerOnSharedPreferenceChangeListener(this);
	appSettings = new AppSettings();

	billingService = new BillingService();
	// The billing service needs this context before isInAppBillingSupported can query it.
	billingService.setContext(this);

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
	String desc = "Shared preference changed: " + key;
    }

    /**
     * In production the id comes from the production_environment resource; otherwise it comes from
     * the "test_environment" preference, which defaults to default_environment.
     */
    private String getEnvironmentId() {
	String id = null;

	if (isProduction()) {
	    id = getString(R.string.production_environment);
	} else {
	    SharedPreferences preferences = PreferenceManager
		    .getDefaultSharedPreferences(getBaseContext());

	    id = preferences.getString("test_environment",
		    getString(R.string.default_environment));
	}

	return id;
    }

    /**
     * A null id means the current environment. Index i in environments_id selects index i in
     * environments_name, so both arrays must keep the same order and length. For example, an id
     * matching envIds[2] returns envNames[2], and no match returns "NOT FOUND".
     */
    public final String getEnvironmentName(String id) {
	String envName = "NOT FOUND";

	if (id == null) {
	    id = getEnvironmentId();
	}

	String[] envIds = getResources().getStringArray(R.array.environments_id);
	String[] envNames = getResources().getStringArray(
		R.array.environments_name);

	for (int i = 0; i < envIds.length; ++i) {
	    if (envIds[i].equals(id)) {
		envName = envNames[i];
		break;
	    }

	}

	return envName;
    }

    public final String getEnvironmentUrl(String id) {
	String envUrl = "http://";

	if (id == null) {
	    id = getEnvironmentId();
	}

	String[] envIds = getResources().getStringArray(R.array.environments_id);
	String[] envUrls = getResources().getStringArray(
		R.array.environments_url);

	for (int i = 0; i < envIds.length; ++i) {
	    if (envIds[i].equals(id)) {
		envUrl = envUrls[i];
		break;
	    }

	}

	return envUrl;
    }

    public final boolean isSignatureValid() {
	return this.signatureValid;
    }

    /**
     * Decided by the build's target_environment string resource, not by the test_environment
     * preference.
     */
    public final boolean isProduction() {
	String envId = getString(R.string.target_environment);
	return "PRODUCTION".equals(envId);
    }

    public final boolean isInAppBillingSupported() {
	// billingService is created in onCreate, so calling this earlier throws a
	// NullPointerException.
	return billingService.checkBillingSupported("inapp");
    }

    /**
     * Compares the hex text of the package's first signature with the reference string. Only an
     * exact match of that first entry counts, and later signatures are ignored. A missing package
     * gives false.
     */
    private static boolean verifySignature(Context context) {
	boolean valid = false;
	String ref = "3082026b308201d4a00302010202044d59aaba300d06092a864886f70d0101050500307a310b3009060355040613025553310b3009060355040813024341311230100603550407130953616e20446965676f311b3019060355040a131254686520416374697665204e6574776f726b31143012060355040b130b466f756e646174696f6e73311730150603550403130e416374697665204e6574776f726b301e170d3131303231343232323034325a170d3336303230383232323034325a307a310b3009060355040613025553310b3009060355040813024341311230100603550407130953616e20446965676f311b3019060355040a131254686520416374697665204e6574776f726b31143012060355040b130b466f756e646174696f6e73311730150603550403130e416374697665204e6574776f726b30819f300d06092a864886f70d010101050003818d003081890281810099d8208b42280fd2faa0184911a7207b35d28f5a01c6bb69a3329c6a4ad90c81749bd511588e9b52abeb95283ff5d0368ac7de72b407a5933ede0a2cbee2830adaed4387b8f42e430738887d41c90a5f32b33852aee93a11f12f492adfbbb7406c44d7e471bd91f577b278dcd37aefbfeec2191c6abf4054a098a81a161acfd50203010001300d06092a864886f70d0101050500038181005e4eecd3e35a2bd0e2ac65bbff47d950d092ca040ddab8e2e234d7a386c1d61fd551c489ce7b1d877d7344e85a5ba442138a264a5ed3de082c3c34d675b74dec3a93abd878e59fbe51c1146494c166786cd070072ddf2cd39d9e696f5785a024ce802b4f0424cb18ff78f27107363210bd32a7cba1514bfe8260263f59de03d2";
	try {
	    ComponentName comp = new ComponentName(context,
		    MeetMobileAndroidApplication.class);
	    PackageInfo packageinfo = context.getPackageManager().getPackageInfo(
		    comp.getPackageName(), PackageManager.GET_SIGNATURES);
	    Signature[] signatures = packageinfo.signatures;
	    if (signatures.length > 0) {
		Signature signature = signatures[0];
		if (ref.equals(signature.toCharsString())) {
		    valid = true;
		}
	    }
	} catch (PackageManager.NameNotFoundException e) {
	    valid = false;
	}

	return valid;
    }

    /**
     * Appends "-" plus the target id outside production, and "-DEBUG" when the signature check
     * failed. For example, versionName "2.1" with target "QA" and a failed check gives
     * "2.1-QA-DEBUG", while production with a match gives "2.1". If the package lookup fails, the
     * result is "Unknown".
     */
    public final String getVersionName() {
	String name = "Unknown";

	try {
	    String envId = getString(R.string.target_environment);
	    String suffix = "PRODUCTION".equals(envId) ? "" : "-" + envId;
	    String debugSuffix = this.signatureValid ? "" : "-DEBUG";
	    name = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName
		    + suffix + debugSuffix;
	} catch (PackageManager.NameNotFoundException e) {
	}

	return name;
    }

}
