/*
 * Wraps a platform back callback as a BackInput, so BackDispatcher can switch platform back
 * registration on and off through setRegistered. The callback is created once in the constructor,
 * and that same instance is both registered and unregistered, which lets the platform dispatcher
 * match the two calls.
 */
package app.back;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.widget.d3_2;

/**
 * A back input built on the platform {@link OnBackInvokedDispatcher}. Its callback is registered
 * with the platform dispatcher while the input is enabled.
 */
public final class BackCallbackInput extends BackInput {
    public final OnBackInvokedDispatcher platformDispatcher;

    /**
     * Passed unchanged to registerOnBackInvokedCallback, where the platform dispatcher orders
     * callbacks by it.
     */
    public final int priority;
    public final OnBackInvokedCallback callback;

    /**
     * Tracks whether the callback is currently registered with platformDispatcher; setRegistered
     * reads it to skip calls that would repeat the current state.
     */
    public boolean registered;

    public BackCallbackInput(OnBackInvokedDispatcher platformDispatcher, int priority) {
        this.platformDispatcher = platformDispatcher;
        this.priority = priority;
        // The callback type depends on the exact SDK level: only TIRAMISU gets d3_2 with argument
        // 3, and every other level gets HeatRepository. Both receive this input.
        this.callback = Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU
                ? new d3_2(this, 3)
                : new HeatRepository(this);
    }

    @Override
    public final void setRegistered(boolean registered) {
        final OnBackInvokedCallback callback = this.callback;
        final OnBackInvokedDispatcher dispatcher = platformDispatcher;
        // Registers only on a false-to-true change and unregisters only on a true-to-false change,
        // so calling setRegistered(true) twice registers the callback once.
        if (registered && !this.registered) {
            dispatcher.registerOnBackInvokedCallback(priority, callback);
            this.registered = true;
            return;
        } else if (!registered && this.registered) {
            dispatcher.unregisterOnBackInvokedCallback(callback);
            this.registered = false;
            return;
        }
    }
}
