/*
 * Shows the splash layout and, after two seconds, runs launchRunnable on the main thread. Before
 * that it tags crash reports with the app's display version when the application instance exists.
 * It also starts a restore of purchases by device id, unless the purchasesRestored flag in the
 * purchases_pref preferences is already true. onDestroy removes the pending runnable so it cannot
 * run after the activity is destroyed.
 */
package com.pelvivio.aps.meetmobile.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.emoji2.text.r_2;
import androidx.work.impl.m_2;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.purchase.repo.PurchaseResultRepo;

import java.util.concurrent.TimeUnit;

/**
 * Uses for display a splash screen at App Launcher
 */
public class SplashActivity extends Activity {
    /**
     * Bound to the main looper, so the delayed runnable runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final r_2 launchRunnable = new r_2(this, 16);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MeetMobileApplication v3Application = MeetMobileApplication.instance;
        if (v3Application != null) {
            FirebaseCrashlytics.getInstance().setCustomKey("DISPLAY_VERSION", v3Application.getDisplayVersion());
        }

        setContentView(R.layout.splash_layout);

        Context context = getApplicationContext();

        // Mode 0 is Context.MODE_PRIVATE. The flag defaults to false, so the restore starts
        // whenever the flag has never been written.
        SharedPreferences sharedPreferences = context.getSharedPreferences("purchases_pref", 0);
        boolean purchasesRestored = sharedPreferences.getBoolean("purchasesRestored", false);

        if (!purchasesRestored) {
            PurchaseResultRepo purchaseRepository = new PurchaseResultRepo(getContentResolver());
            purchaseRepository.restoreByDeviceId(context, new m_2(context, 1));
        }

        long delay = TimeUnit.SECONDS.toMillis(2L); // 2 seconds or 2000 milliseconds

        // The same runnable instance is posted here and removed in onDestroy. removeCallbacks
        // matches by instance, which is why it is held in a final field.
        handler.postDelayed(launchRunnable, delay);
    }

    @Override
    public final void onDestroy() {
        // Cancel the pending launch when the activity is destroyed
        handler.removeCallbacks(launchRunnable);

        super.onDestroy();
    }
}
