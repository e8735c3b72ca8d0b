/*
 * Forwards connectivity broadcasts to NetworkHelper: onReceive reads the current state, and
 * NetworkHelper decides whether it changed.
 */
package com.pelvivio.aps.meetmobile.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Reports connected only when an active network exists and is connected; a null context or a
     * missing ConnectivityManager is reported as connected (true).
     */
    public static boolean isNetworkAvailable(final Context context) {
        if (context == null) {
            return true;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return true;
        }
        NetworkInfo activeNetwork = connectivityManager
                .getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkHelper.onNetworkConnectivityChanged(isNetworkAvailable(context));
    }
}
