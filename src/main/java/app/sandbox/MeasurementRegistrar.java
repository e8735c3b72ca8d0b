/*
 * Declares register, which takes a Context and two request objects, and unregister, which takes a
 * RegistrationToken.
 */
package app.sandbox;

import android.content.Context;

import androidx.privacysandbox.ads.adservices.measurement.c_2;
import androidx.window.layout.g_2;

import app.util.RegistrationToken;

public interface MeasurementRegistrar {
    void register(
            Context context,
            c_2 registerSourceRequest,
            g_2 windowLayoutInfo);

    void unregister(RegistrationToken token);
}
