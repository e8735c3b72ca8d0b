package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.pelvivio.aps.meetmobile.MeetMobileApplication;

import java.util.UUID;

/**
 * Stands in for Firebase Cloud Messaging's token: this installation's push token, made once and
 * kept in the app's preferences, the way FCM keeps one token per installation. It is what the app
 * registers with its server (registerAndroid).
 */
public class FirebaseMessaging {
    private static final String PREFS = "firebase_messaging";
    private static FirebaseMessaging instance;
    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging(MeetMobileApplication.appContext);
        }
        return instance;
    }

    public Task<String> getToken() {
        Task<String> task = new Task<>();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        task.setResult(token);
        return task;
    }
}
