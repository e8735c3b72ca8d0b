/*
 * Drives a chart fling one frame at a time. Each run advances the chart's OverScroller and copies
 * its current x into scrollOffset. The loop stops once a slide starts or the scroller finishes.
 */
package com.pelvivio.aps.meetmobile.widget;

import android.widget.OverScroller;

public final class LineChartScrollRunnable implements Runnable {

    public final LineChartView chartView;

    public LineChartScrollRunnable(LineChartView lineChartView) {
        this.chartView = lineChartView;
    }

    @Override
    public final void run() {

        LineChartView lineChartView = chartView;

        final OverScroller scroller = lineChartView.scroller;

        if ((lineChartView.slideState == LineChartView.SlideState.NONE) && scroller.computeScrollOffset()) {
            lineChartView.scrollOffset = scroller.getCurrX();
            lineChartView.invalidate(); // Invalidate to call onDraw on next frame.
            // Reposts the chart's own flingRunnable, so the next frame repeats this check.
            chartView.postOnAnimation(lineChartView.flingRunnable);
        }
    }
}
