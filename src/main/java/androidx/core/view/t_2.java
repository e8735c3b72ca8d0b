package androidx.core.view;

/**
 * A pair of ints (a merged name in core's package that core itself lacks): an axis range of the
 * swim comparison chart. On the x axis a is the step and b the end; on the y axis a is the upper
 * and b the lower bound.
 */
public final class t_2 {
    public int a;
    public int b;
}
