/*
 * Draws up to three data series as a horizontally scrollable line chart, with time-formatted
 * y-axis labels, divider lines and a value label beside each point. setChartData turns an
 * InsetsHolder into tick lists, a y range, the series lists and the valuesByX index, then calls
 * updateScale to size the content. onLayout records the view size and plot margins and also calls
 * updateScale, so the scale matches the current size whichever of the two runs last. onDraw reads
 * this shared state each frame and maps values through toScreenX and toScreenY, while
 * drawValueLabels uses placedLabels to keep labels apart across the series. onTouchEvent moves
 * scrollOffset within the limits updateScale set, redraws, and hands the release velocity to an
 * OverScroller fling.
 */
package com.pelvivio.aps.meetmobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import androidx.core.view.t_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.ui.support.InsetsHolder;
import app.ui.support.Measurement;
import app.ui.support.SizedText;

import text.StringUtils;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.lib.network.config.ConfigMapper;

import androidx.core.content.res.ResourcesCompat;

import async.AsyncResult;

public class LineChartView extends View {

    public static final int DEFAULT_STYLE_ATTR = 0;

    /**
     * Sizes from dpToPx are pixels rounded down. Instance initializers run after the View super
     * constructor, so getContext and getResources already work here.
     */
    public final float axisStrokeWidth = dpToPx(1);
    /**
     * 12sp scaled by the display's scaledDensity, which includes the user's font scale; it is kept
     * as a float rather than truncated.
     */
    public final float labelTextSize = (12f * getResources().getDisplayMetrics().scaledDensity);
    public final float tickStrokeWidth = dpToPx(1);
    public final float tickLength = dpToPx(4);
    public final float yLabelOffset = dpToPx(1);
    public final float yLabelTextSize = (12f * getResources().getDisplayMetrics().scaledDensity);
    public final float yTickStrokeWidth = dpToPx(1);
    public final float yTickLength = dpToPx(4);

    // Additional constants
    public final float paddingVertical = dpToPx(8);
    /**
     * Space below the x axis. onLayout puts plotBottom this far above the view bottom, x labels
     * are centred in this band, and value labels must end above it.
     */
    public final float bottomMargin = dpToPx(30);
    /**
     * plotLeft is this plus yLabelOffset. The strip left of plotLeft holds the y labels and is
     * cleared of anything the series draw there.
     */
    public final float leftMargin = dpToPx(40);
    public final float pointStrokeWidth = dpToPx(3);
    /**
     * Added to every x position by toScreenX and subtracted by updateScale from the scroll limit.
     */
    public final int paddingStart = dpToPx(20);
    public final int paddingEnd = dpToPx(20);

    // Colors
    public final int axisColor = getContext().getColor(R.color.axis_gray);
    public final int labelColor = getContext().getColor(R.color.dark_gray);
    public final int gridColor = getContext().getColor(R.color.bright_gray);

    // Data containers
    public List primarySeries = new ArrayList();
    public List secondarySeries = new ArrayList();
    public List tertiarySeries = new ArrayList();
    /**
     * Y values of the horizontal divider lines, set by setChartData; onDraw draws no dividers
     * while this is null.
     */
    public List dividerValues = null;

    // Chart measurements
    public float plotLeft = 0;
    public float plotBottom = 0;
    public float contentWidth = 0;
    public float plotTop = 0;
    /**
     * Horizontal shift added by toScreenX. It starts at plotLeft and touch scrolling keeps it
     * between minScrollOffset and maxScrollOffset.
     */
    public float scrollOffset = 0;
    public float maxScrollOffset = 0;
    public float minScrollOffset = 0;
    /**
     * Number of x ticks that share the screen before the chart becomes scrollable; taken from the
     * xAxis argument of setChartData.
     */
    public int visibleCount;
    // Range values
    public float minXValue = 0;
    public float maxXValue = 0;
    /**
     * SizedText items whose size is the numeric tick value and whose text is the drawn label.
     */
    public final ArrayList xTicks = new ArrayList();
    public float minYValue = 0;
    public float maxYValue = 0;
    public final ArrayList yTicks = new ArrayList();


    // Rendering objects
    public final Path linePath = new Path();
    public Path dividerPath = null;
    public final RectF viewBounds = new RectF();
    public final RectF clearRect = new RectF();
    public int xLabelHeight = 0;
    public int yLabelHeight = 0;
    public int viewWidth = 0;
    public int viewHeight = 0;


    /**
     * Maps an x value to the heights of every series at that x, the point's own height included.
     * drawValueLabels uses it to pick which side of a point its label goes.
     */
    public final HashMap valuesByX = new HashMap();
    /**
     * Label boxes already drawn in the current frame. The list is shared by all three series so
     * that later labels avoid earlier ones.
     */
    public final ArrayList placedLabels = new ArrayList();
    /**
     * Used with axisPaint to erase the y-label strip inside the offscreen layer.
     */
    public final PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);


    /**
     * Delegates to the three-argument constructor with a zero default style attribute.
     */
    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Gesture handling
    public enum SlideState {
        LEFT_AND_RIGHT, UP_AND_DOWN, NONE
    }

    public SlideState slideState = SlideState.NONE;
    public VelocityTracker velocityTracker = null;
    public final OverScroller scroller;
    public float lastTouchX = 0;
    public float downX = 0;
    public float downY = 0;
    /**
     * Posted on each up or cancel, after the scroller fling has started.
     */
    public final LineChartScrollRunnable flingRunnable = new LineChartScrollRunnable(this);

    public final Paint axisPaint;
    public final Paint dividerPaint;
    public final Paint linePaint;

    // Series styling
    public final DashPathEffect secondaryDashEffect;
    public final DashPathEffect tertiaryDashEffect;
    public final int primaryColor;
    public final int secondaryColor;
    public int tertiaryColor;

    // Point drawing
    public final Paint pointPaint ;
    public final TextPaint labelPaint;

    /**
     * Label placements around a point. drawValueLabels rotates through them by ordinal, so the
     * declaration order fixes the search order.
     */
    public enum Position {
        BOTTOM, BOTTOM_RIGHT, RIGHT, TOP_RIGHT, TOP, TOP_LEFT, LEFT, BOTTOM_LEFT
    }

    // Computes the bounding box for a text label at a given position
    public static Rect labelRect(float x, float y, Position pos, Rect boxRect) {
        float offX = 0, offY = 0;

        if (pos == Position.TOP) {
            offY = -40;
        } else if (pos == Position.TOP_LEFT) {
            offX = -60;
            offY = -20;
        } else if (pos == Position.LEFT) {
            offX = -80;
            offY = 15;
        } else if (pos == Position.BOTTOM_LEFT) {
            offX = -60;
            offY = 40;
        } else if (pos == Position.BOTTOM) {
            offY = 60;
        } else if (pos == Position.BOTTOM_RIGHT) {
            offX = 60;
            offY = 40;
        } else if (pos == Position.RIGHT) {
            offX = 80;
            offY = 15;
        } else if (pos == Position.TOP_RIGHT) {
            offX = 60;
            offY = -20;
        }

        x += offX;
        y += offY;
        int left = (int) (x - (boxRect.width() / 2f) - 10);
        int top = (int) (y - boxRect.height() - 10);
        int right = (int) (x + (boxRect.width() / 2f) + 10);
        int bottom = (int) (y + 10);
        return new Rect(left, top, right, bottom);
    }

    // Converts chart X values to screen coordinates
    public final float toScreenX(float value) {
        float chartOffsetX = this.scrollOffset;
        float contentWidth = this.contentWidth;
        float startValue = this.minXValue;
        float endValue = this.maxXValue;
        int paddingStart = this.paddingStart;
        float chartWidth = endValue - startValue;
        float relativePosition = value - startValue;
        float scaledPosition = relativePosition / chartWidth;
        float finalPosition = scaledPosition * contentWidth;
        finalPosition = finalPosition + chartOffsetX;
        finalPosition = finalPosition + paddingStart;
        return finalPosition;
    }

    // Converts chart Y values to screen coordinates
    public final float toScreenY(float value) {
        float plotTop = this.plotTop;
        float minYValue = this.minYValue;
        float maxYValue = this.maxYValue;
        float paddingVertical = this.paddingVertical;
        float yRange = maxYValue - minYValue;
        float yOffset = value - minYValue;
        float normalizedY = yOffset / yRange;
        float adjustedTop = plotTop * normalizedY;
        float finalY = plotTop - adjustedTop;
        return finalY + paddingVertical;
    }

    // Updates scale and offsets based on X-axis tick count/width
    public final void updateScale() {
        float availableWidth;
        int divisor;
        // With more ticks than fit, visibleCount ticks share the width and the remaining ticks are
        // reached by scrolling.
        if (xTicks.size() > visibleCount) {
            availableWidth = viewWidth - (plotLeft * 3f);
            divisor = visibleCount;
        } else {
            // roughly what is left after padding/margins
            availableWidth = viewWidth - (plotLeft * 2f);
            divisor = xTicks.size();
        }

        // spread ticks across available width
        float stepX = availableWidth / divisor;

        // total chart content width
        contentWidth = xTicks.size() * stepX - paddingEnd;

        // allows sliding when content is wider than the screen
        minScrollOffset = (viewWidth - (stepX * xTicks.size()) - paddingStart);

        // content fits on screen: no scrolling
        if (minScrollOffset > 0) {
            // After layout maxScrollOffset is plotLeft, so both limits are equal and every drag
            // clamps to the same position.
            minScrollOffset = maxScrollOffset;
        }

        // reset scroll to the plot origin
        scrollOffset = plotLeft;
    }

    // Sets divider values used to draw horizontal divider lines
    private void setDividerArray(List<Float> values) {
        // Stores the list itself; onDraw reads it again on every frame.
        this.dividerValues = values;
    }

    /**
     * The cast truncates, so 3.3dp at density 2.625 gives 8 rather than 8.66.
     */
    public final int dpToPx(float dp) {
        // Convert DP to pixels
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    // Sets chart data and prepares ticks and value index
    public final void setChartData(InsetsHolder chartData, int xAxis, int yAxis, boolean isHigher) {
        // Extract value lists for each series from the incoming data
        final List series = chartData.items;
        if (series.isEmpty()) return;

        if (isHigher) {
            // This replaces the tertiary colour for all later draws. A later call with false
            // restores the constructor's colour.
            tertiaryColor = getContext().getColor(R.color.chateau_grey);

        } else {
            tertiaryColor = getContext().getColor(R.color.haze_green);
        }
        // Rebuild X axis ticks from the X range in the data
        final List xTicks = this.xTicks;
        xTicks.clear();
        final t_2 xRange = chartData.start;
        this.visibleCount = xAxis;
        this.minXValue = xRange.a;
        this.maxXValue = xRange.b;
        // generate x labels by stepping through the range
        int i = 1;
        // Ticks are the multiples of a up to b: a=5 and b=20 give 5, 10, 15 and 20. When a is zero
        // or negative, only the first product is tried. When a exceeds b, no tick is added.
        while (true) {
            int xVal = xRange.a * i;
            if (xVal > xRange.b) break;
            xTicks.add(new SizedText(String.valueOf(xVal), xVal));
            if (xRange.a <= 0) break;
            ++i;
        }

        // Rebuild Y axis ticks from the Y range in the data
        final ArrayList<Float> yValues = new ArrayList<>();
        final List yTicks = this.yTicks;
        yTicks.clear();
        final t_2 yRange = chartData.end;
        final int yDiff = yRange.a - yRange.b;
        int range = yDiff;

        // adjust padding so the range divides evenly by the requested y segments
        while (range % yAxis != 0) {
            range++;
        }

        // calculate tick step and fill y ticks from min to max
        this.minYValue = (float) (yRange.a - range);
        this.maxYValue = (float) yRange.a;
        int stepCount = range / yAxis;
        int current = (int) minYValue;

        // Each divider value is recorded after stepping, so the example's dividers are 52, 68, 84,
        // 100 and 116, the last one above maxYValue. A zero step, from an equal maximum and
        // minimum, adds one tick and then stops.
        while (current <= yRange.a) {
            float tickValue = (float) current;
            // String.valueOf on a float gives text such as "36.0". onDraw builds y labels from
            // size instead, so this text is not what is shown.
            SizedText tickLabel = new SizedText(String.valueOf(tickValue), tickValue);
            yTicks.add(tickLabel);
            current += stepCount;
            yValues.add((float) current);
            if (stepCount <= 0) break;
        }

        setDividerArray(yValues);

        // Fresh lists replace whatever is stored here. After an earlier call that is the caller's
        // own list, because the assignments below keep the incoming lists rather than copies.
        this.primarySeries = new ArrayList();
        this.secondarySeries = new ArrayList();
        this.tertiarySeries = new ArrayList();
        final HashMap valuesByX = this.valuesByX;
        valuesByX.clear();

        if (!series.isEmpty()) {
            // dig into the output to find the numbers
            final List<Measurement> out_1 = (List<Measurement>) ((AsyncResult) series.get(0)).second;
            this.primarySeries = out_1;
            // Each non-null point adds its height under its x value, so heights from all three
            // series end up in the same per-x list.
            for (Measurement point : out_1) {
                if (point != null) {
                    final List list = (List) valuesByX.computeIfAbsent(point.width,
                            new ConfigMapper(13));
                    list.add(point.height);
                }
            }
        }

        if (series.size() > 1) {
            // repeat for the second series
            final List<Measurement> out_2 = (List<Measurement>) ((AsyncResult) series.get(1)).second;
            this.secondarySeries = out_2;
            for (Measurement point : out_2) {
                if (point != null) {
                    final List list = (List) valuesByX.computeIfAbsent(point.width,
                            new ConfigMapper(14));
                    list.add(point.height);
                }
            }
        }

        if (series.size() > 2) {
            // repeat again for the third series
            final List<Measurement> out_3 = (List<Measurement>) ((AsyncResult) series.get(2)).second;
            this.tertiarySeries = out_3;
            for (Measurement point : out_3) {
                if (point != null) {
                    final List list = (List) valuesByX.computeIfAbsent(point.width,
                            new ConfigMapper(15));
                    list.add(point.height);
                }
            }
        }
        // redraw using the new layout and values
        updateScale();
        invalidate();
    }

    // Draws the line chart onto the canvas
    @Override
    public final void onDraw(Canvas canvas) {
        // Drawing order: x axis and ticks, y ticks and labels, dividers, then the series inside an
        // offscreen layer. The layer lets the final CLEAR rectangle erase lines, markers and value
        // labels that have scrolled left of plotLeft, without erasing the y labels drawn beneath
        // the layer.
        super.onDraw(canvas);

        axisPaint.setColor(axisColor);
        axisPaint.setStrokeWidth(axisStrokeWidth);
        canvas.drawLine(plotLeft, plotBottom, viewWidth, plotBottom, axisPaint);

        for (Object ticks : xTicks) {
            SizedText t = (SizedText) ticks;
            float xPosition = toScreenX(t.size);
            // Ticks scrolled left of the plot are skipped. Ticks right of the view are still drawn
            // and simply fall outside the canvas.
            if (xPosition < plotLeft) continue;
                axisPaint.setColor(axisColor);
                axisPaint.setStrokeWidth(tickStrokeWidth);
                float tickBase = plotBottom + (axisStrokeWidth / 2);
                canvas.drawLine(xPosition, tickBase, xPosition, tickBase + tickLength, axisPaint);
                labelPaint.setColor(labelColor);
                labelPaint.setTextSize(labelTextSize);
                labelPaint.setTextAlign(Paint.Align.CENTER);
                Typeface regularTypeface =
                        ResourcesCompat.getFont(getContext(), R.font.active_regular);
                labelPaint.setTypeface(Typeface.create(regularTypeface, Typeface.NORMAL));
                // The baseline sits below the axis by half of the label height plus the bottom
                // margin, for example 21 pixels for 12-pixel text and a 30-pixel margin.
                canvas.drawText(t.text, 0, t.text.length(), xPosition,
                        plotBottom + ((xLabelHeight + bottomMargin) / 2), labelPaint);
        }

        for (int i = 0; i < yTicks.size(); i++) {
            SizedText yTickItem = (SizedText) yTicks.get(i);
            axisPaint.setColor(gridColor);
            axisPaint.setStrokeWidth(yTickStrokeWidth);
            float yValues = toScreenY(yTickItem.size);
            // A short tick pointing left from the plot edge into the label strip.
            canvas.drawLine(plotLeft, yValues, plotLeft - yTickLength, yValues, axisPaint);
            labelPaint.setColor(labelColor);
            labelPaint.setTextSize(yLabelTextSize);
            labelPaint.setTextAlign(Paint.Align.CENTER);
            Typeface regularTypeface =
                    ResourcesCompat.getFont(getContext(), R.font.active_regular);
            labelPaint.setTypeface(Typeface.create(regularTypeface, Typeface.NORMAL));
            float chartWidth = plotLeft;
            float labelWidth = yTickLength;
            float yPosition = toScreenY(yTickItem.size);
            float labelHeight = yLabelHeight;
            // Values of 60 or more show as minutes and seconds, so 125 becomes "2:05". Smaller
            // values go through StringUtils.appendSuffix with "s". The int casts drop any
            // fraction.
            String tickText = yTickItem.size >= 60.0f ?
                    String.format(Locale.getDefault(), "%d:%02d",
                            (int) (yTickItem.size / 60.0f),
                            ((int) yTickItem.size % 60))
                    : StringUtils.appendSuffix((int) yTickItem.size, "s", new StringBuilder());
            // Adding half the sample text height and subtracting yLabelOffset moves the baseline
            // so the text sits roughly centred on the tick.
            float ycal = (yPosition + (labelHeight / 2)) - yLabelOffset;
            // The x position is the middle of the strip between the view's left edge and the end
            // of the tick.
            canvas.drawText(tickText, (chartWidth - labelWidth) / 2f, ycal, labelPaint);

        }

        if (dividerValues != null) {
            // The path is reused between frames but rebuilt each time, because the values or the
            // scroll may have changed. onDetachedFromWindow drops it.
            if (dividerPath == null) {
                dividerPath = new Path();
            } else {
                dividerPath.reset();
            }
            for (Float divider : (List<Float>) dividerValues) {
                float yPosition = toScreenY(divider);
                dividerPath.moveTo(plotLeft, yPosition);
                dividerPath.lineTo(viewWidth, yPosition);
            }
            canvas.drawPath(dividerPath, dividerPaint);
        }

        int layerId = canvas.saveLayer(viewBounds, null);

        // Cleared once per frame rather than once per series, so each series' labels also avoid
        // those of the series drawn before it.
        placedLabels.clear();
        if (!primarySeries.isEmpty()) {
            drawSeries(canvas, primarySeries, primaryColor, null);
            // Radius in whole pixels, truncated by dpToPx.
            float radius = dpToPx(3.3f);

            for (Object point : primarySeries) {
                Measurement p = (Measurement) point;
                if (p.height == 0.0f) continue;
                float x = toScreenX(p.width);
                float y = toScreenY(p.height);
                pointPaint.setStyle(Paint.Style.FILL);
                pointPaint.setColor(primaryColor);
                canvas.drawCircle(x, y, radius, pointPaint);
                // The ring is stroked over the filled circle at the same radius, so the stroke
                // widens the marker by half its width.
                if (pointStrokeWidth > 0) {
                    pointPaint.setStyle(Paint.Style.STROKE);
                    pointPaint.setStrokeWidth(pointStrokeWidth);
                    pointPaint.setColor(primaryColor);
                    canvas.drawCircle(x, y, radius, pointPaint);
                }
            }
            drawValueLabels(canvas, primarySeries, primaryColor);
        }

        if (!secondarySeries.isEmpty()) {
            drawSeries(canvas, secondarySeries, secondaryColor, secondaryDashEffect);
            for (Object point : secondarySeries) {
                Measurement p = (Measurement) point;
                if (p.height == 0.0f) continue;
                float x = toScreenX(p.width);
                float y = toScreenY(p.height);
                pointPaint.setStyle(Paint.Style.FILL);
                pointPaint.setColor(secondaryColor);
                // Secondary markers are 14-pixel squares centred on the point; the tiny corner
                // radius leaves the corners practically square.
                canvas.drawRoundRect(x - 7, y - 7, x + 7, y + 7, 0.1f, 0.1f, pointPaint);
                if (pointStrokeWidth > 0) {
                    pointPaint.setStyle(Paint.Style.STROKE);
                    pointPaint.setStrokeWidth(pointStrokeWidth);
                    pointPaint.setColor(secondaryColor);
                    canvas.drawRoundRect(x - 7, y - 7, x + 7, y + 7, 0.1f, 0.1f, pointPaint);
                }
            }
            drawValueLabels(canvas, secondarySeries, secondaryColor);
        }

        if (!tertiarySeries.isEmpty()) {
            drawSeries(canvas, tertiarySeries, tertiaryColor, tertiaryDashEffect);
            for (Object point : tertiarySeries) {
                Measurement p = (Measurement) point;
                if (p.height == 0.0F) continue;
                float x = toScreenX(p.width);
                float y = toScreenY(p.height);
                pointPaint.setStyle(Paint.Style.FILL);
                pointPaint.setColor(tertiaryColor);
                // Tertiary markers combine a 2dp dot with a stroked triangle around it.
                canvas.drawCircle(x, y, dpToPx(2f), pointPaint);
                // The triangle's vertices lie on a 10-pixel circle at 90, 210 and 330 degrees.
                // Sine is subtracted from y because screen y grows downward, so the 90-degree
                // vertex points up.
                double a1 = java.lang.Math.toRadians(90.0);
                double a2 = java.lang.Math.toRadians(210.0);
                double a3 = java.lang.Math.toRadians(330.0);
                double r = 10.0F;
                double dx_1 = r * java.lang.Math.cos(a1);
                double dy_1 = r * java.lang.Math.sin(a1);
                float x2 = (float) (x + r * java.lang.Math.cos(a2));
                float y2 = (float) (y - r * java.lang.Math.sin(a2));
                float x3 = (float) (x + r * java.lang.Math.cos(a3));
                float y3 = (float) (y - r * java.lang.Math.sin(a3));
                Path path = new Path();
                path.moveTo((float) (x + dx_1), (float) (y - dy_1));
                path.lineTo(x2, y2);
                path.lineTo(x3, y3);
                path.close();
                pointPaint.setStyle(Paint.Style.STROKE);
                pointPaint.setStrokeWidth(pointStrokeWidth);
                pointPaint.setColor(tertiaryColor);
                // This path effect stays on pointPaint after the loop, so later strokes with
                // pointPaint also carry it, including the next frame's ring and square outlines.
                pointPaint.setPathEffect(new CornerPathEffect(0.1f));
                canvas.drawPath(path, pointPaint);
            }
            drawValueLabels(canvas, tertiarySeries, tertiaryColor);
        }


        // CLEAR erases the layer's pixels in the strip left of plotLeft that onLayout set up. The
        // Xfermode is removed straight away because axisPaint draws the axis and ticks in later
        // frames.
        axisPaint.setXfermode(clearXfermode);
        canvas.drawRect(clearRect, axisPaint);
        axisPaint.setXfermode(null);

        // Composites the layer onto the canvas beneath it.
        canvas.restoreToCount(layerId);
    }

    // Generic plot method for one series
    public final void drawSeries(Canvas canvas, List series, int color, DashPathEffect effect) {
        linePath.reset();
        boolean nullGap = false;

        // Loop thru each point in the series
        for (int i = 0; i < series.size(); i++) {
            Measurement point = (Measurement) series.get(i);
            if (point.height == 0.0F) {
                // Skip placeholder zero values and mark a gap
                nullGap = true;
                continue;
            }

            // Convert chart values to screen coordinates
            float x = toScreenX(point.width);
            float y = toScreenY(point.height);

            // For heights 10, 0, 12, 14 the path moves to the first point, skips the zero, moves
            // to the third point and draws one segment to the fourth. The first point alone
            // therefore forms no visible line.
            if (i == 0 || nullGap) {
                // Start a new segment at the first point or after a gap
                linePath.moveTo(x, y);
                nullGap = false;
            } else {
                // Continue the line to the next point
                linePath.lineTo(x, y);
            }
        }

        // Apply style and draw the line for this series
        linePaint.setColor(color);
        // Set on every call because the same paint serves all three series.
        linePaint.setPathEffect(effect);
        canvas.drawPath(linePath, linePaint);
    }

    // Draws value labels for each data point to the canvas
    public final void drawValueLabels(Canvas canvas, List pts, int color) {
        labelPaint.setColor(color);
        labelPaint.setTextSize((12f * getResources().getDisplayMetrics().scaledDensity));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        Typeface regularTypeface = ResourcesCompat.getFont(getContext(), R.font.active_regular);
        labelPaint.setTypeface(Typeface.create(regularTypeface, Typeface.BOLD));

        for (Object pointObj : pts) {
            Measurement point = (Measurement) pointObj;

            if (point.height == 0.0f) continue;

            float screenX = toScreenX(point.width);

            float screenY = toScreenY(point.height);

            int canvasWidth = canvas.getWidth();

            int canvasHeight = canvas.getHeight();

            Rect textBounds = new Rect();

            labelPaint.getTextBounds(point.label, 0, point.label.length(), textBounds);

            // This list holds every series' heights at this x, the point's own height included, so
            // it is not null for points indexed by setChartData.
            List otherSeriesAtX = (List) valuesByX.get(point.width);

            Position stackPos;

            if (otherSeriesAtX == null) {
                stackPos = Position.BOTTOM;
            } else {
                float minOtherY = (float) otherSeriesAtX.get(0);
                float maxOtherY = (float) otherSeriesAtX.get(0);

                for (int i = 1; i < otherSeriesAtX.size(); i++) {

                    float otherY = (float) otherSeriesAtX.get(i);

                    if (otherY < minOtherY) {

                        minOtherY = otherY;
                    }
                    if (otherY > maxOtherY) {
                        maxOtherY = otherY;
                    }
                }

                // For heights 30, 40 and 60 at one x: 30 gets BOTTOM and 60 gets TOP. 40 gets
                // TOP_RIGHT, being nearer the minimum and not at an x end. A lone series at an x
                // makes its point both minimum and maximum, and BOTTOM wins.
                if (point.height == minOtherY) {
                    stackPos = Position.BOTTOM;
                } else if (point.height == maxOtherY) {
                    stackPos = Position.TOP;
                } else if (point.width == minXValue) {
                    stackPos = Position.RIGHT;
                } else if (point.width == maxXValue) {
                    stackPos = Position.LEFT;
                } else if ((point.height - minOtherY) < (maxOtherY - point.height)) {
                    stackPos = Position.TOP_RIGHT;
                } else {
                    stackPos = Position.BOTTOM_RIGHT;
                }
            }

            Position currentPos = stackPos;
            Rect box = labelRect(screenX, screenY, currentPos, textBounds);
            boolean oob_1;
            boolean overlaps_1;
            boolean isPlaced = false;
            do {
                // A box is out of bounds if it crosses into the y-label strip, above the top edge,
                // past the right edge, or into the bottom-margin band. Overlap is tested only for
                // boxes in bounds.
                oob_1 = box.left < plotLeft || box.top < 0 || box.right > canvasWidth ||
                        box.bottom > (canvasHeight - bottomMargin);
                overlaps_1 = false;
                if (!oob_1) {
                    for (Iterator it = placedLabels.iterator(); it.hasNext(); ) {
                        Rect other = (Rect) it.next();
                        if (Rect.intersects(box, other)) {
                            overlaps_1 = true;
                            break;
                        }
                    }
                }

                if (oob_1 || overlaps_1) {
                    Position[] allPos = Position.values();
                    int currIndex = currentPos.ordinal();
                    // Steps to the previous ordinal, wrapping around. From BOTTOM the order is
                    // BOTTOM_LEFT, LEFT, TOP_LEFT, TOP, TOP_RIGHT, RIGHT, BOTTOM_RIGHT.
                    currIndex = (currIndex - 1 + allPos.length) % allPos.length;
                    currentPos = allPos[currIndex];
                    box = labelRect(screenX, screenY, currentPos, textBounds);
                } else {
                    placedLabels.add(box);
                    isPlaced = true;
                }

                // Stops once the rotation returns to the start, so each of the eight positions is
                // tried at most once. A label accepted at its first position also ends here.
                if (stackPos == currentPos) {
                    break;
                }

            } while (!isPlaced);
            // no free position found: keep the last candidate anyway
            if (!isPlaced) {
                // By now the box is the starting position's box, recomputed on the last rotation;
                // recording it makes later labels avoid it.
                placedLabels.add(box);
            }
            float cx = box.centerX();
            float cy = box.centerY();
            float descent = labelPaint.descent();
            float ascent = labelPaint.ascent();
            // Offsetting the baseline by the midpoint of ascent (negative) and descent centres the
            // glyphs vertically in the box.
            float centerYTextRel = (descent + ascent) / 2;
            canvas.drawText(point.label, cx, cy - centerYTextRel, labelPaint);

        }
    }

    // Lays out the view inside its parent container
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Geometry is recomputed only when the size or position changed. With density 1 and a
        // height of 500, plotLeft is 41, plotBottom 470 and plotTop 462. These values must be set
        // before updateScale and the clear rectangle use plotLeft. The scroll resets to plotLeft,
        // which also becomes the right scroll limit.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            plotLeft = leftMargin + yLabelOffset;
            plotBottom = viewHeight - bottomMargin;
            plotTop = plotBottom - paddingVertical;

            scrollOffset = plotLeft;
            maxScrollOffset = plotLeft;
            viewBounds.set(0, 0, viewWidth, viewHeight);
            clearRect.set(0, 0, plotLeft, viewHeight);
            updateScale();
            super.onLayout(true, left, top, right, bottom);

        } else {
            super.onLayout(false, left, top, right, bottom);
        }
    }

    // Detaches from window and cleans up resources
    @Override
    public final void onDetachedFromWindow() {
        // Empties both paths. dividerPath is recreated by the next onDraw after reattaching, while
        // chart data and scroll state are kept.
        super.onDetachedFromWindow();
        if (dividerPath != null) {
            dividerPath.reset();
            dividerPath = null;
        }
        linePath.reset();
    }

    // Handles touch events for scrolling and gesture recognition
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event, so the view keeps receiving the gesture after ACTION_DOWN.
        // The tracker lives for one gesture: it is obtained on the first event and recycled on up
        // or cancel.
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (slideState == SlideState.NONE) {
                    float dx = Math.abs(event.getX() - downX);
                    float dy = Math.abs(event.getY() - downY);

                    // A drag locks to one direction once it moves more than 20 pixels, mostly
                    // along that direction. Horizontal drags scroll the chart and stop the parent
                    // from intercepting, while vertical drags leave the parent free to take them.
                    if (dx > 20 && dx > dy) {
                        // Starting lastTouchX at the lock point makes scrolling begin from here
                        // rather than from the down position, so the first 20 pixels do not jump
                        // the chart.
                        lastTouchX = event.getX();
                        slideState = SlideState.LEFT_AND_RIGHT;
                    }
                    if (dy > 20 && dy > dx) {
                        slideState = SlideState.UP_AND_DOWN;
                    }
                } else if (slideState == SlideState.UP_AND_DOWN) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (slideState == SlideState.LEFT_AND_RIGHT) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    float dx = event.getX() - lastTouchX;
                    lastTouchX = event.getX();
                    // Clamped to [minScrollOffset, maxScrollOffset]; with 554 pixels of ticks on a
                    // 400-pixel view that range is -174 to 41.
                    float newOffset = scrollOffset + dx;
                    if (newOffset < minScrollOffset) {
                        scrollOffset = minScrollOffset;
                    } else if (newOffset > maxScrollOffset) {
                        scrollOffset = maxScrollOffset;
                    } else {
                        scrollOffset = newOffset;
                    }
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                slideState = SlideState.NONE;
                // A unit of 500 makes the velocities pixels per half second.
                velocityTracker.computeCurrentVelocity(500);
                int velocityY = (int) velocityTracker.getYVelocity();
                int velocityX = (int) velocityTracker.getXVelocity();

                // The y start and both y limits are the touch y, so the fling can only move
                // horizontally, within the same limits as dragging.
                scroller.fling(
                        (int) scrollOffset, (int) event.getY(),
                        velocityX, velocityY,
                        (int) minScrollOffset, (int) maxScrollOffset,
                        (int) event.getY(), (int) event.getY()
                );
                postOnAnimation(flingRunnable);
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }


    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Field initializers have run by the time the body starts, so dpToPx and the colour fields
        // are ready. The body builds the paints that the draw code reuses and measures the sample
        // text heights used to place axis labels.
        super(context, attrs, defStyleAttr);

        scroller = new OverScroller(getContext());

        // Initialize line strokes
        float lineStroke_1 = dpToPx(1);
        float lineStroke_2 = dpToPx(2);

        // Create and configure paint for axis and grid elements
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setStyle(Paint.Style.FILL);
        axisPaint.setStrokeCap(Paint.Cap.ROUND);

        // divider lines
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(gridColor);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(lineStroke_1);

        // main line
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only a default colour: drawSeries sets the colour for each series before stroking.
        linePaint.setColor(getContext().getColor(R.color.mariner_blue));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineStroke_2);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);

        // secondary and tertiary series dashed lines
        secondaryDashEffect = new DashPathEffect(
                new float[]{dpToPx(8), dpToPx(4)}, 0);
        tertiaryDashEffect = new DashPathEffect(
                new float[]{dpToPx(2), dpToPx(4)}, 0);

        primaryColor = getContext().getColor(R.color.mariner_blue);
        secondaryColor = getContext().getColor(R.color.cornflower_blue);
        // setChartData replaces this colour on every call that gets past its empty check.
        tertiaryColor = getContext().getColor(R.color.haze_green);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);

        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        // Measures the height of a sample string in each label size; onDraw uses these heights to
        // centre x labels below the axis and y labels on their ticks. Both sizes are 12sp, so the
        // heights match.
        Rect textBounds = new Rect();
        labelPaint.setTextSize(labelTextSize);
        labelPaint.getTextBounds("TEXT", 0, 4, textBounds);
        xLabelHeight = textBounds.height();

        labelPaint.setTextSize(yLabelTextSize);
        labelPaint.getTextBounds("TEXT", 0, 4, textBounds);
        yLabelHeight = textBounds.height();
    }
}
