/*
 * Static helpers for the androidx window sidecar: one obtains the sidecar implementation, the
 * other reads and parses its API version.
 */
package app.window;

import android.content.Context;
import android.text.TextUtils;

import androidx.window.core.j;
import androidx.window.sidecar.SidecarInterface;
import androidx.window.sidecar.SidecarProvider;

public abstract class SidecarHelper {
    public static SidecarInterface getSidecar(Context context) {
        // The provider receives the application context rather than the context passed in.
        return SidecarProvider.getSidecarImpl(context.getApplicationContext());
    }

    // Parses the sidecar API version; null when the sidecar is not available.
    public static j getExtensions() {
        try {
            String apiVersion = SidecarProvider.getApiVersion();
            if (!TextUtils.isEmpty(apiVersion)) {
                j ignored = j.s;
                return com.bumptech.glide.e_2.y(apiVersion);
            }
        } catch (NoClassDefFoundError | UnsupportedOperationException e) {
        }
        // Reached when the version string is null or empty, when sidecar classes are absent at
        // runtime (NoClassDefFoundError), or when the call throws UnsupportedOperationException.
        return null;
    }
}
