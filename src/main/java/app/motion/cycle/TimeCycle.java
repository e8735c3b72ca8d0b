/*
 * Produces a periodic value for one view attribute from keyframes. Points are added with addPoint,
 * and then build sorts them by time, drops repeated times and builds the curve; this must happen
 * before computeValue, since curve is null until then. computeValue samples the curve at a path
 * position for a scale, a phase rate and an offset, then advances a phase kept across calls by the
 * elapsed time. It records that phase in the shared ViewAttributeCache and returns scale times
 * wave plus offset, which subclasses apply in applyToView.
 */
package app.motion.cycle;

import android.view.View;

import com.fasterxml.jackson.annotation.i0_2;

import app.motion.ViewAttributeCache;
import app.text.StringUtils;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;

public abstract class TimeCycle {

    public i0_2 curve;
    public int pointCount;
    /**
     * values and times start with room for 10 points; addPoint doubles them when they are full.
     */
    public float[][] values = new float[10][3];
    /**
     * Filled by the curve on each computeValue call: [0] scales the wave, [1] is the phase rate,
     * and [2] is the offset added to the result.
     */
    public float[] waveParams = new float[3];

    public String attributeName;

    public boolean changed = false;
    /**
     * NaN means no phase yet. The first oscillating call seeds it from the cached attribute value,
     * or from 0 if that value is NaN.
     */
    public float lastPhase = Float.NaN;

    public long startTime;
    /**
     * addPoint raises this to the largest shape any point asked for, so one wave shape applies to
     * the whole cycle.
     */
    public int waveShape = 0;

    /**
     * Keyframe positions as ints; build turns them into curve times by multiplying by 0.01, so 50
     * becomes 0.5.
     */
    public int[] times = new int[10];

    /**
     * Maps a phase in cycles to a wave value: the default is sine, 1 is the sign of the phase, 2
     * is one minus its magnitude, 3 and 4 are rising and falling sawtooths, 5 is cosine, and 6 is
     * a bounce. At phase 0.25, shape 3 gives (0.5 + 1) % 2 - 1 = 0.5, shape 4 gives -0.5, shape 2
     * gives 0.75 and shape 6 gives 1.
     */
    public final float waveFunction(float phase) {
        float abs;
        switch (this.waveShape) {

            case 1:
                return Math.signum(phase * 6.2831855f);
            case 2:
                return 1.0f - Math.abs(phase);
            case 3:
                return (((phase * 2.0f) + 1.0f) % 2.0f) - 1.0f;
            case 4:
                return 1.0f - (((phase * 2.0f) + 1.0f) % 2.0f);
            case 5:
                return (float) Math.cos((double) (phase * 6.2831855f));
            case 6:
                abs = 1.0f - Math.abs(((4.0f * phase) % 4.0f) - 2.0f);
                return 1.0f - (abs * abs);
            default:
                return (float) Math.sin((double) (phase * 6.2831855f));
        }
    }

    public final float computeValue(float pathPoint, long currentTime, View view, ViewAttributeCache value) {
        // Writes the scale, rate and offset for this path position into waveParams, so the curve
        // must already be built.
        this.curve.w(pathPoint, this.waveParams);
        float f = this.waveParams[1];
        int sign;
        if (f > 0.0f) {
            sign = 1;
        } else if (f == 0.0f) {
            sign = 0;
        } else {
            sign = -1;
        }
        // A zero rate means no oscillation: changed is cleared, the clock restarts from now, and
        // only the offset is returned, leaving lastPhase as it was.
        if (sign == 0) {
            this.changed = false;
            this.startTime = currentTime;
            return this.waveParams[2];
        }
        if (Float.isNaN(this.lastPhase)) {
            float c = value.getFloatValue(view, this.attributeName);
            this.lastPhase = c;
            if (Float.isNaN(c)) {
                this.lastPhase = 0.0f;
            }
        }
        // Advances the phase by elapsed time times 1e-9 times the rate and keeps only the
        // fraction. With 0.5e9 elapsed, rate 1.5 and lastPhase 0.3, the sum 0.75 + 0.3 = 1.05
        // leaves 0.05.
        float f2 = (float) ((((double) ((currentTime - this.startTime) * ((long) 1))) * 1.0E-9d * ((double) f) + ((double) this.lastPhase)) % 1.0d);
        this.lastPhase = f2;

        ViewAttributeCache cache = value;

        String str = this.attributeName;

        // Stores the new phase in the cache under this view and attribute. It creates the inner
        // map or a one-slot array when missing, and otherwise overwrites slot 0.
        HashMap map_outer = (HashMap) cache.valueMap;
        if (!map_outer.containsKey(view)) {
            HashMap map1 = new HashMap();

            map1.put(str, new float[]{f2});
            map_outer.put(view, map1);
        } else {
            HashMap hashMap = (HashMap) map_outer.get(view);
            if (hashMap == null) {
                hashMap = new HashMap();
            }
            if (!hashMap.containsKey(str)) {
                hashMap.put(str, new float[]{f2});

                map_outer.put(view, hashMap);
            } else {
                float[] f2Arr = (float[]) hashMap.get(str);
                if (f2Arr == null) {
                    f2Arr = new float[0];
                }

                if (f2Arr.length <= 0) {
                    f2Arr = Arrays.copyOf(f2Arr, 1);
                }

                f2Arr[0] = f2;

                hashMap.put(str, f2Arr);
            }
        }

        // Restarting the clock here makes the next call add only the time since this one.
        this.startTime = currentTime;


        // With scale 2, offset 1 and the sine shape at phase 0.25, the result is 2 * 1 + 1 = 3.
        float yv = this.waveParams[0] * waveFunction(lastPhase) + this.waveParams[2];
        // The rate is non-zero on this path, so changed is always true here.
        this.changed = this.waveParams[0] != 0.0f || f != 0.0f;
        return yv;
    }

    /**
     * Appends one keyframe: f, f2 and f3 become its three values, i becomes its time, and i2 is a
     * candidate wave shape.
     */
    public void addPoint(float f, float f2, float f3, int i, int i2) {
        // When full, both arrays double in size. copyOf pads values with null rows, so new rows
        // are allocated; growing from 10 to 20, for example, fills rows 10 to 19.
        if (this.pointCount == this.times.length) {
            this.times = Arrays.copyOf(this.times, this.pointCount * 2);
            this.values = Arrays.copyOf(this.values, this.pointCount * 2);
            for (int k = this.pointCount; k < this.values.length; k++) {
                this.values[k] = new float[3];
            }
        }
        this.times[this.pointCount] = i;
        float[] f4 = this.values[this.pointCount];
        f4[0] = f;
        f4[1] = f2;
        f4[2] = f3;
        this.waveShape = Math.max(this.waveShape, i2);
        this.pointCount++;
    }

    public void build(int type) {
        float[][] points = this.values;

        int[] idx = this.times;
        int pointCount = this.pointCount;

        // With no points, an error is printed and the curve is left as it was.
        if (pointCount == 0) {
            System.err.println("Error no points added to " + this.attributeName);
            return;
        }

        // iterative quicksort of the points by time, using an explicit stack of (end, start) pairs
        int start = 0;
        int end = pointCount - 1;
        int[] stackh = new int[idx.length + 10];

        int pointer = 0;
        stackh[pointer++] = end;
        stackh[pointer++] = start;
        while (pointer > 0) {
            start = stackh[--pointer];
            end = stackh[--pointer];

            if (start < end) {
                // Partitions around the last time in the range. Each move of a time swaps all
                // three values of its row along with it, keeping each point paired with its time.
                int p = idx[end];
                int storeIndex = start;
                int tmp;
                float tmpF;
                for (int i = start; i < end; i++) {
                    if (idx[i] <= p) {

                        tmp = idx[storeIndex];
                        idx[storeIndex] = idx[i];
                        idx[i] = tmp;

                        tmpF = points[storeIndex][0];
                        points[storeIndex][0] = points[i][0];
                        points[i][0] = tmpF;

                        tmpF = points[storeIndex][1];
                        points[storeIndex][1] = points[i][1];
                        points[i][1] = tmpF;


                        tmpF = points[storeIndex][2];
                        points[storeIndex][2] = points[i][2];
                        points[i][2] = tmpF;


                        storeIndex++;
                    }
                }
                tmp = idx[storeIndex];
                idx[storeIndex] = idx[end];
                idx[end] = tmp;

                tmpF = points[storeIndex][0];
                points[storeIndex][0] = points[end][0];
                points[end][0] = tmpF;

                tmpF = points[storeIndex][1];
                points[storeIndex][1] = points[end][1];
                points[end][1] = tmpF;

                tmpF = points[storeIndex][2];
                points[storeIndex][2] = points[end][2];
                points[end][2] = tmpF;

                // Pushes the left part and then the right part as (end, start) pairs. Ranges of
                // one point or none are popped and discarded.
                stackh[pointer++] = storeIndex - 1;
                stackh[pointer++] = start;

                stackh[pointer++] = end;
                stackh[pointer++] = storeIndex + 1;


            }
        }

        // After sorting, equal times sit next to each other, so each change between neighbours
        // marks one more distinct time.
        int uniques = 1;
        for (int i = 1; i < pointCount; i++) {
            if (idx[i - 1] != idx[i]) {
                uniques++;
            }
        }
        if (uniques == 0) {
            uniques = 1;
        }
        double[] time_d = new double[uniques];
        double[][] value_d = new double[uniques][3];
        int k = 0;
        for (int i = 0; i < this.pointCount; i++) {
            // Keeps the first point of each run of equal times. With times 0, 50, 50, 100, the
            // curve gets three knots at 0, 0.5 and 1, using whichever 50 point the sort left
            // first.
            if (i <= 0 || idx[i] != idx[i - 1]) {
                time_d[k] = ((double) idx[i]) * 0.01d;
                value_d[k][0] = (double) points[i][0];
                value_d[k][1] = (double) points[i][1];
                value_d[k][2] = (double) points[i][2];
                k++;
            }
        }

        // The type argument is passed through unchanged, together with the knot times and the
        // three values for each knot.
        this.curve = i0_2.o(type, time_d, value_d);
    }

    /**
     * Subclasses apply the computed value to the view and return whether it is still changing.
     */
    public abstract boolean applyToView(float e, long e2, View f, ViewAttributeCache cycle);

    @Override
    public final String toString() {
        // Lists each point as [time , v0, v1, v2] after the attribute name, formatting values to
        // at most two decimals, so 1.0 and 0.5 print as 1 and 0.5.
        String str = this.attributeName;
        DecimalFormat decimalFormat = new DecimalFormat("##.##");
        for (int i = 0; i < this.pointCount; i++) {
            StringBuilder t = StringUtils.newBuilder(str, "[");
            t.append(this.times[i]);
            t.append(" , ");
            t.append(decimalFormat.format(this.values[i][0])).append(", ").append(decimalFormat.format(this.values[i][1])).append(", ").append(decimalFormat.format(this.values[i][2]));
            t.append("] ");
            str = t.toString();
        }
        return str;
    }


}
