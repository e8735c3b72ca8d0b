/*
 * Drives a view's progress with the cycle's value. A MotionLayout is set directly. Any other view
 * is searched by reflection for a public setProgress(float), and if none exists, the flag below is
 * set so that later calls return false at once. Invocation failures are logged and otherwise
 * ignored, and the inherited changed flag is returned.
 */
package app.motion.cycle;

import android.util.Log;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.motion.ViewAttributeCache;

public final class ViewProgressTimeCycle extends TimeCycle {
    /**
     * Set after a failed lookup, and nothing in this class clears it.
     */
    public boolean progressMethodMissing = false;

    @Override
    public final boolean applyToView(float f, long j, View view, ViewAttributeCache cache) {
        if (view instanceof MotionLayout) {
            ((MotionLayout) view).setProgress(computeValue(f, j, view, cache));
        } else if (this.progressMethodMissing) {
            return false;
        } else {
            Method method = null;
            try {
                method = view.getClass().getMethod("setProgress", new Class[]{Float.TYPE});
            } catch (NoSuchMethodException e) {
                // The call that finds no method computes no value and still returns the changed
                // flag, not false.
                this.progressMethodMissing = true;
            }
            if (method != null) {
                try {
                    method.invoke(view, new Object[]{Float.valueOf(computeValue(f, j, view, cache))});
                } catch (IllegalAccessException e) {
                    String str = "unable to setProgress";
                    Log.e("ViewTimeCycle", str, e);
                } catch (InvocationTargetException e) {
                    String str2 = "unable to setProgress";
                    Log.e("ViewTimeCycle", str2, e);
                }
            }
        }
        return ((TimeCycle) this).changed;
    }
}
