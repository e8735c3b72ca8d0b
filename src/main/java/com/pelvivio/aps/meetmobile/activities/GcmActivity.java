/*
 * Serves as a base activity that checks for Google Play services and registers the device for push
 * messages. onCreate builds the notification REST client. onPostCreate then runs the availability
 * check and, if no token is held yet, asks Firebase for an instance ID without blocking. The
 * completion listener stores the token and sends it, with the device ID, through that client, and
 * RegisterCallback receives the response. Because the listener uses notificationApi, onCreate must
 * run first, which the activity lifecycle guarantees. onResume repeats the check each time the
 * activity comes back.
 */
package com.pelvivio.aps.meetmobile.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.pelvivio.aps.meetmobile.network.NetworkHelper;
import com.pelvivio.aps.meetmobile.network.notification.AppNotificationApi;
import com.pelvivio.aps.meetmobile.network.notification.NotificationRequest;
import com.pelvivio.aps.meetmobile.push.RegisterCallback;
import com.pelvivio.aps.meetmobile.util.DeviceInfo;
import com.pelvivio.logger.ActiveLog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

/**
 * The base Activity of the GCM devices.
 */
public class GcmActivity extends AppCompatActivity {

    public static final String TAG = GcmActivity.class.getSimpleName();

    /**
     * Filled from the Firebase result. While it is non-empty, onPostCreate does not ask for a new
     * token for this instance.
     */
    public String pushToken;
    /**
     * Assigned in onCreate and used later inside the Firebase completion listener.
     */
    public AppNotificationApi notificationApi;

    /**
     * Returns whether Google Play Services are available, showing a resolution dialog when the
     * error can be resolved by the user.
     */
    public final boolean checkPlayServices() {

        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode =
                apiAvailability.isGooglePlayServicesAvailable(this);
        // Any result other than SUCCESS returns false. A user-recoverable error shows the Play
        // services dialog with request code 9000; any other error logs the problem and finishes
        // the activity.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, 9000, null).show();
            } else {
                ActiveLog.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        notificationApi = NetworkHelper.createRestApi(AppNotificationApi.class);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);

        // Check device for Play Services APK. If check succeeds, proceed with
        //  GCM registration.
        if (checkPlayServices()) {
            // Skips the Firebase call when a token was already obtained, so a second onPostCreate
            // on the same instance does not register again.
            if (pushToken == null || pushToken.isEmpty()) {
                Task<InstanceIdResult> result = FirebaseInstanceId.getInstance().getInstanceId();
                result.addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        ActiveLog.w(TAG, "FCM getInstanceId failed", task.getException());
                        return;
                    }
                    // Get new Instance ID token
                    InstanceIdResult instanceIdResult = task.getResult();
                    // A null result leaves pushToken as it was (null or empty here), so the check
                    // below skips registration.
                    if (instanceIdResult != null) {
                        pushToken = instanceIdResult.getToken();
                    }
                    if (pushToken != null && !pushToken.isEmpty()) {
                        String gcmToken = pushToken;
                        // The request carries the token and the device ID; its last two arguments
                        // are null.
                        String deviceId = DeviceInfo.getDeviceId();
                        notificationApi.registerAndroid(
                                new NotificationRequest(gcmToken, deviceId, null, null))
                                .enqueue(new RegisterCallback(this));
                    }
                });
            }
        } else {
            ActiveLog.i(TAG, "No valid Google Play Services APK found.");
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // The boolean is ignored here; only the side effect matters, which is either the dialog or
        // finishing the activity.
        checkPlayServices();
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
    }
}
