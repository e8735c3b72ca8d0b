/*
 * Maps each WorkManager NetworkType to a fixed case number from 1 to 5, stored at the constant's
 * ordinal, so a switch can branch on these numbers.
 */
package app.network2;

import androidx.work.NetworkType;

// Switch table from NetworkType ordinals to case indices.
public abstract class NetworkTypeMap {
    /**
     * Sized to the enum's constant count; any ordinal not assigned below stays 0.
     */
    public static final int[] $SwitchMap$androidx$work$NetworkType = new int[NetworkType.values().length];

    static {
        // Each entry is guarded on its own, so a constant missing at runtime skips only its own
        // slot.
        try {
            $SwitchMap$androidx$work$NetworkType[NetworkType.NOT_REQUIRED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$work$NetworkType[NetworkType.CONNECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$work$NetworkType[NetworkType.UNMETERED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$work$NetworkType[NetworkType.NOT_ROAMING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$work$NetworkType[NetworkType.METERED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
