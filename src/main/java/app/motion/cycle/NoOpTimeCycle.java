/*
 * Applies nothing to the view and returns the inherited changed flag as it stands.
 */
package app.motion.cycle;

import android.view.View;

import app.motion.ViewAttributeCache;

public final class NoOpTimeCycle extends TimeCycle {

    @Override
    public final boolean applyToView(float f, long j, View view, ViewAttributeCache cache) {
        return ((TimeCycle) this).changed;
    }
}
