/*
 * Holds one round's swimmers with their split times and turns them into chart data that compares
 * the swimmers interval by interval. buildMultipleOptions works out which interval lengths the
 * user can pick and selects the first one. buildComparisonChart then regroups every swimmer's
 * splits at the chosen length, labels each series from the matching heat entry and sizes both
 * axes. The two methods share the mutable fields multipleOptions and selectedMultiple. Neither
 * field is written to the Parcel, so an unparcelled instance needs buildMultipleOptions before
 * buildComparisonChart.
 */
package com.pelvivio.aps.meetmobile.fragments.eventdetails.provider;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.view.t_2;

import app.eventdetails.keys.CreatorFactory;
import app.eventdetails.keys.EventMetrics;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.SwimmerSplitsData;
import com.pelvivio.aps.meetmobile.memory.model.EventEntity;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;
import com.pelvivio.aps.meetmobile.memory.model.RoundEntity;
import com.pelvivio.aps.meetmobile.memory.model.SplitTimeEntity;
import com.pelvivio.aps.meetmobile.memory.model.SplitTimeWithDetailsData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.format.TimeFormatter;
import app.ui.support.InsetsHolder;
import app.ui.support.Measurement;
import app.ui.support.SelectionItem;

import async.AsyncResult;

public class EventDetailsSwimmerComparisonDataProvider implements Parcelable
{
    public static final Parcelable.Creator<EventDetailsSwimmerComparisonDataProvider> CREATOR =
            (Parcelable.Creator<EventDetailsSwimmerComparisonDataProvider>) new CreatorFactory(4);
    
    public final EventEntity event;
    public final RoundEntity round;
    public final boolean includeEventName;
    public final boolean showRoundType;
    /**
     * Searched by heatEntry.entryId against each swimmer's id to choose a series label in
     * buildComparisonChart.
     */
    public final ArrayList<HeatEntryWithDetailsData> heatEntries;
    /**
     * One element per swimmer, with splits in race order; the first element's splits set the
     * option range and the value of xAxis.b.
     */
    public final ArrayList<SwimmerSplitsData> swimmerSplits;
    public final HeatEntryWithDetailsData heatEntry;
    /**
     * Filled by buildMultipleOptions; it is null before that and after unparcelling.
     */
    public ArrayList<SelectionItem> multipleOptions;
    /**
     * The chosen interval length: the first option after buildMultipleOptions, or the argument of
     * the latest buildComparisonChart call.
     */
    public int selectedMultiple;
    
    public EventDetailsSwimmerComparisonDataProvider(final EventEntity event, final RoundEntity round, final boolean includeEventName, final boolean showRoundType, final ArrayList<HeatEntryWithDetailsData> heatEntries, final ArrayList<SwimmerSplitsData> swimmerSplits, final HeatEntryWithDetailsData heatEntry) {
        this.event = event;
        this.round = round;
        this.includeEventName = includeEventName;
        this.showRoundType = showRoundType;
        this.heatEntries = heatEntries;
        this.swimmerSplits = swimmerSplits;
        this.heatEntry = heatEntry;
    }
    
    /**
     * Maps round type codes F, S and P to localized string resources; any other code gives null.
     */
    public final String getRoundDisplayType(final Context context) {
        final String roundType = this.round.roundType;
        String s = null;
        if ("F".contentEquals(roundType)) {
            s = context.getString(R.string.round_display_type_f);
        }
        else if ("S".contentEquals(roundType)) {
            s = context.getString(R.string.round_display_type_s);
        }
        else if ("P".contentEquals(roundType)) {
            s = context.getString(R.string.round_display_type_p);
        }
        return s;
    }
    
    /**
     * Offers multiples of the first split distance that divide the last split distance evenly,
     * stops early at the end of the opening stroke run, and preselects the first option. An empty
     * swimmer list returns an empty list and leaves multipleOptions untouched.
     */
    public final List<SelectionItem> buildMultipleOptions() {
        if (this.swimmerSplits.isEmpty()) {
            return Collections.emptyList();
        }
        // Only the first swimmer's splits define the options, and that list must hold at least one
        // split.
        final List<SplitTimeWithDetailsData> splits = ((SwimmerSplitsData) this.swimmerSplits.get(0)).splits;
        ((SplitTimeWithDetailsData) splits.get(0)).splitTime.unit.toLowerCase(Locale.ROOT);
        int firstSplitDistance = ((SplitTimeWithDetailsData) splits.get(0)).splitTime.distance;
        int lastSplitDistance = ((SplitTimeWithDetailsData) splits.get(splits.size() - 1)).splitTime.distance;
        // Distance at the end of the leading run of splits that share the first split's swimmer id
        // and stroke; for example strokes fly, fly, back at 25, 50, 75 give 50.
        int lastStroke;
        if (splits.isEmpty()) {
            lastStroke = 0;
        }
        else {
            lastStroke = ((SplitTimeWithDetailsData)splits.get(0)).splitTime.distance;
            final Long swimmerId = ((SplitTimeWithDetailsData)splits.get(0)).splitTime.swimmerId;
            final String stroke = ((SplitTimeWithDetailsData)splits.get(0)).splitTime.stroke;
            for (int i = 1; i < splits.size(); ++i) {
                if (!Objects.equals(swimmerId, ((SplitTimeWithDetailsData)splits.get(i)).splitTime.swimmerId)) {
                    break;
                }
                if (!Objects.equals(stroke, ((SplitTimeWithDetailsData)splits.get(i)).splitTime.stroke)) {
                    break;
                }
                lastStroke = ((SplitTimeWithDetailsData)splits.get(i)).splitTime.distance;
            }
        }
        this.multipleOptions = new ArrayList<SelectionItem>();
        // Only multiples up to half the race can divide it without equalling it, so the bound is
        // half the last distance over the first, plus one. With 50 and 200 the bound is 3, so 50,
        // 100 and 150 are tried, and 150 is dropped because 200 % 150 is 50.
        final int maxMultiple = lastSplitDistance / 2 / firstSplitDistance + 1;
        for (int j = 1; j <= maxMultiple; ++j) {
            final int option = firstSplitDistance * j;
            // Only distances that divide the race evenly, excluding the full race distance
            if (lastSplitDistance % option == 0 && lastSplitDistance != option) {
                final SelectionItem selectionItem = new SelectionItem();
                selectionItem.name = "" + option;
                selectionItem.position = option;
                selectionItem.selected = false;
                this.multipleOptions.add(selectionItem);
                // Stops at the end of the opening stroke run, so a 200 swum as four 50 m strokes
                // offers only 50.
                if (option == lastStroke) {
                    break;
                }
            }
        }
        // Preselects the smallest interval and keeps selectedMultiple in step with the flagged
        // item.
        if (!this.multipleOptions.isEmpty()) {
            final SelectionItem selectionItem = this.multipleOptions.get(0);
            selectionItem.selected = true;
            this.selectedMultiple = selectionItem.position;
        }
        return this.multipleOptions;
    }
    
    /**
     * Marks the option equal to multiple as selected, then sums each swimmer's splits into
     * intervals of multiple. Returns a AsyncResult of the chart InsetsHolder and the per-swimmer metrics.
     * multiple must be non-zero for the modulo at each split.
     */
    public final AsyncResult buildComparisonChart(final int multiple) {
        this.selectedMultiple = multiple;
        // Moves the selected flag to the option whose position equals multiple; if none matches,
        // every option ends unselected.
        for (final SelectionItem selectionItem : this.multipleOptions) {
            boolean selected = false;
            if (selectionItem.position == multiple) {
                selected = true;
            }
            selectionItem.selected = selected;
        }
        final ArrayList<AsyncResult> swimmerMetrics = new ArrayList<AsyncResult>();
        final ArrayList<AsyncResult> chartSeries = new ArrayList<AsyncResult>();
        for (final SwimmerSplitsData swimmerSplitsData : this.swimmerSplits) {
            // Set when any split inside the current interval has no time; it is reset together
            // with elapsed whenever an interval closes.
            boolean missingTime = false;
            final List<SplitTimeWithDetailsData> splits = swimmerSplitsData.splits;
            int index = 0;
            float elapsed = 0.0f;
            final long swimmerId = swimmerSplitsData.swimmerId;
            final ArrayList<EventMetrics> metrics = new ArrayList<EventMetrics>();
            for (final SplitTimeWithDetailsData splitTimeWithDetailsData : splits) {
                final SplitTimeEntity splitTime = splitTimeWithDetailsData.splitTime;
                if (splitTime.time.isEmpty()) {
                    missingTime = true;
                }
                final String time = splitTime.time;
                // Takes an optional whole-minute part plus seconds, with a comma treated as a
                // decimal point, so 1:05,32 gives 60 + 5.32 = 65.32. A string that does not match,
                // including an empty one, adds 0.
                final Matcher matcher = Pattern.compile("^(?:(\\d+):)?(\\d+\\.?\\d*)$").matcher(time.replaceAll(",", "."));
                float splitSeconds = 0.0f;
                if (matcher.find()) {
                    final String minutesGroup = matcher.group(1);
                    float minutes = 0.0f;
                    if (minutesGroup != null) {
                        minutes = Integer.parseInt(minutesGroup) * 60 + 0.0f;
                    }
                    final String secondsGroup = matcher.group(2);
                    if (secondsGroup != null) {
                        splitSeconds = Float.parseFloat(secondsGroup) + minutes;
                    }
                }
                elapsed += splitSeconds;
                // A split whose distance is a multiple of the interval closes that interval. With
                // multiple 100 and 50 m splits of 30.00 and 32.50, only the 100 split emits a
                // metric, carrying an elapsed 62.50.
                if (splitTime.distance % multiple == 0) {
                    final EventMetrics eventMetrics = new EventMetrics();
                    eventMetrics.rank = splitTime.distance;
                    // Position of the interval within this swimmer's metrics, starting at 0.
                    eventMetrics.count = index;
                    eventMetrics.label = splitTimeWithDetailsData.swimmerFirstName + " " + splitTimeWithDetailsData.swimmerLastName;
                    eventMetrics.code = splitTime.stroke;
                    eventMetrics.address = splitTime.cumulativeTime;
                    float distance;
                    if (missingTime) {
                        // Only the first interval can fall back to the cumulative time, because
                        // there the cumulative time covers exactly that interval. Later intervals
                        // with a gap chart as 0 with an empty label.
                        if (splitTime.distance == multiple) {
                            final double cumulativeSeconds = TimeFormatter.parseTimeSeconds(splitTime.cumulativeTime);
                            // 999999.0 marks a time that could not be parsed
                            if (cumulativeSeconds != 999999.0) {
                                distance = (float)cumulativeSeconds;
                            }
                            else {
                                distance = 0.0f;
                            }
                            eventMetrics.notes = eventMetrics.address;
                        }
                        else {
                            distance = 0.0f;
                            eventMetrics.notes = "";
                        }
                    }
                    else {
                        // Minutes appear only strictly above 60 s: 62.5 gives 1:02.50, exactly 60
                        // stays 60.00, and 9.5 is padded to 09.50.
                        if (elapsed > 60.0f) {
                            eventMetrics.notes = String.format(Locale.getDefault(), "%d:%05.2f", (int)(elapsed / 60.0f), elapsed % 60.0f);
                        }
                        else {
                            eventMetrics.notes = String.format(Locale.getDefault(), "%05.2f", elapsed);
                        }
                        distance = elapsed;
                    }
                    eventMetrics.distance = distance;
                    metrics.add(eventMetrics);
                    ++index;
                    elapsed = 0.0f;
                    missingTime = false;
                }
            }
            // The series label stays empty when no heat entry matches; when several match, the
            // last one wins.
            String s = "";
            for (final HeatEntryWithDetailsData heatEntryWithDetailsData : this.heatEntries) {
                if (heatEntryWithDetailsData.heatEntry.entryId == swimmerId) {
                    final boolean showRoundType = this.showRoundType;
                    String roundName = null;
                    // A round name takes precedence over the team prefix, and an unknown round
                    // code leaves the label null.
                    if (showRoundType) {
                        final String roundType = heatEntryWithDetailsData.roundType;
                        if ("F".contentEquals(roundType)) {
                            roundName = "Finals";
                        }
                        else if ("S".contentEquals(roundType)) {
                            roundName = "Semifinals";
                        }
                        else if ("P".contentEquals(roundType)) {
                            roundName = "Prelims";
                        }
                        s = roundName;
                    }
                    else if (this.includeEventName) {
                        final String teamLetter = heatEntryWithDetailsData.heatEntry.teamLetter;
                        s = heatEntryWithDetailsData.getFullSwimmerName().trim();
                        // A non-empty team letter is put in front of the name, for example B -
                        // followed by the name.
                        if (!teamLetter.isEmpty()) {
                            s = teamLetter.trim() + " - " + s;
                        }
                    }
                    else {
                        s = heatEntryWithDetailsData.getFullSwimmerName().trim();
                    }
                }
            }
            swimmerMetrics.add(new AsyncResult(s, metrics));
            // Each metric becomes a point: width is the interval's end distance, height is its
            // seconds and label is its formatted time. The whole series is keyed by swimmer id.
            final ArrayList<Measurement> measurements = new ArrayList<Measurement>();
            for (final EventMetrics eventMetrics2 : metrics) {
                final Measurement measurement = new Measurement();
                measurement.width = eventMetrics2.rank;
                measurement.height = eventMetrics2.distance;
                measurement.label = eventMetrics2.notes;
                measurements.add(measurement);
            }
            chartSeries.add(new AsyncResult(Long.valueOf(swimmerId), measurements));
        }
        final t_2 xAxis = new t_2();
        xAxis.a = multiple;
        // xAxis.a takes the interval length and xAxis.b the first swimmer's final split distance,
        // so that swimmer needs at least one split.
        final List<SplitTimeWithDetailsData> splits2 = this.swimmerSplits.get(0).splits;
        xAxis.b = splits2.get(splits2.size() - 1).splitTime.distance;
        // Only positive times count, so intervals charted as 0 don't pull the range down; if none
        // are positive, minTime stays above maxTime and both are reset to 0 below.
        float maxTime = Float.MIN_VALUE;
        float minTime = Float.MAX_VALUE;
        for (final AsyncResult pair : swimmerMetrics) {
            for (final EventMetrics eventMetrics : (List<EventMetrics>) pair.second) {
                final float distance = eventMetrics.distance;
                if (distance > 0.0f) {
                    if (distance > maxTime) {
                        maxTime = distance;
                    }
                    if (distance < minTime) {
                        minTime = distance;
                    }
                }
            }
        }
        if (minTime > maxTime) {
            minTime = 0.0f;
            maxTime = 0.0f;
        }
        // Pads by a tenth of the range, with a minimum of 2 s. A range of 60 to 80 gives padding
        // 2, so yAxis.b is 58 and yAxis.a is 82; 60 to 120 gives 6, so 54 and 126. The int casts
        // drop any fraction.
        float padding = (maxTime - minTime) / 10.0f;
        if (padding < 2.0f) {
            padding = 2.0f;
        }
        final t_2 yAxis = new t_2();
        yAxis.b = (int)(minTime - padding);
        yAxis.a = (int)(maxTime + padding);
        // The first part holds the axes and per-swimmer point series; the second holds each
        // swimmer's label and metrics, in swimmerSplits order.
        final AsyncResult result = new AsyncResult(new InsetsHolder(xAxis, yAxis, chartSeries), swimmerMetrics);
        return result;
    }
    
    @Override
    public final int describeContents() {
        return 0;
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        // The field order here must match the reads in the Parcel constructor; the selection
        // fields are not written.
        parcel.writeParcelable((Parcelable)this.event, n);
        parcel.writeParcelable((Parcelable)this.round, n);
        // Each boolean is written as one byte, 1 or 0, and read back as nonzero.
        parcel.writeByte((byte)(byte)(this.includeEventName ? 1 : 0));
        parcel.writeByte((byte)(byte)(this.showRoundType ? 1 : 0));
        parcel.writeTypedList((List)this.heatEntries);
        parcel.writeTypedList((List)this.swimmerSplits);
        parcel.writeParcelable((Parcelable)this.heatEntry, n);
    }
    
    /**
     * Reads the fields in exactly the order writeToParcel wrote them; multipleOptions starts null
     * and selectedMultiple starts 0.
     */
    public EventDetailsSwimmerComparisonDataProvider(final Parcel parcel) {
        this.event = (EventEntity)parcel.readParcelable(EventEntity.class.getClassLoader());
        this.round = (RoundEntity)parcel.readParcelable(RoundEntity.class.getClassLoader());
        this.includeEventName = (parcel.readByte() != 0);
        this.showRoundType = (parcel.readByte() != 0);
        this.heatEntries = parcel.createTypedArrayList((Parcelable.Creator)HeatEntryWithDetailsData.CREATOR);
        this.swimmerSplits = parcel.createTypedArrayList((Parcelable.Creator)SwimmerSplitsData.CREATOR);
        this.heatEntry = (HeatEntryWithDetailsData)parcel.readParcelable(HeatEntryWithDetailsData.class.getClassLoader());
    }
}
