package androidx.core.view;

/**
 * A view that flings for motion events from a rotary or similar axis (the androidx.core 1.11
 * interface, which the androidx.core in use here predates).
 */
public interface DifferentialMotionFlingTarget {
    boolean startDifferentialMotionFling(float velocity);

    void stopDifferentialMotionFling();

    float getScaledScrollFactor();
}
