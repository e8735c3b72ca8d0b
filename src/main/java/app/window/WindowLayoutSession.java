/*
 * Holds an Activity and a g_2 value fixed at construction; listener starts null and is the only
 * field that can change.
 */
package app.window;

import android.app.Activity;

import androidx.window.layout.g_2;
import androidx.window.layout.i_2;

public final class WindowLayoutSession {
    public final Activity activity;
    public final g_2 layoutComponent;
    public i_2 listener;

    public WindowLayoutSession(Activity activity, androidx.privacysandbox.ads.adservices.measurement.c_2 measurement, g_2 layoutComponent) {
        this.activity = activity;
        this.layoutComponent = layoutComponent;
    }
}
