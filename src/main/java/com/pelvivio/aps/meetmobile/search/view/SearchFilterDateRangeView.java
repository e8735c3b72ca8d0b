/*
 * Shows an on/off date-range filter: a title switch, plus a tappable row with a start and an end
 * date that opens a Material date-range picker. The range is kept in dateRange as epoch
 * milliseconds. Both listeners are set only in init, which also seeds the range and binds them to
 * the caller's callback. Picking dates stores the result, rewrites both labels and reports the
 * pair. Turning the switch off reports (0, 0), the value init reads as no date.
 */
package com.pelvivio.aps.meetmobile.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;

import com.pelvivio.aps.meetmobile.search.R;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.RangeDateSelector;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import rx.functions.Action1;

import androidx.core.util.Pair;

public class SearchFilterDateRangeView extends LinearLayoutCompat {
	/**
	 * 86,400,000 ms fits in an int, and adding it to the long from getTimeInMillis in init widens
	 * the sum to long.
	 */
	private static final int ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;
	private static final String TAG_DATE_PICKER = "TAG_DATE_PICKER";
	private final TitleSwitchView titleView;

	private final View dateRangeInfoView;
	private final TextView startDateView;
	private final TextView endDateView;
	/**
	 * Captured once in the constructor, so the default range and the picker's time-zone offset use
	 * the time the view was built, not the time of each call.
	 */
	private final Calendar now;
	private Pair<Long, Long> dateRange;

	public SearchFilterDateRangeView(Context context) {
		this(context, null);
	}

	public SearchFilterDateRangeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchFilterDateRangeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		dateRange = new Pair<>(0L, 0L);
		now = Calendar.getInstance();

		inflate(getContext(), R.layout.search_layout_filter_date_range_view, this);
		setOrientation(VERTICAL);

		this.dateRangeInfoView = findViewById(R.id.date_range_info);
		this.startDateView = findViewById(R.id.start_date);
		this.endDateView = findViewById(R.id.end_date);
		this.titleView = findViewById(R.id.date_range_title);
	}

	public void init(FragmentManager parentFragmentManager, long startDateMillis, long endDateMillis, Action1<Pair<Long, Long>> onDateUpdate) {
		titleView.setOnCheckedChangeListener((button, checked) -> handleTitleToggled(onDateUpdate, button, checked));
		// A 0 in either value means unset, and the range then defaults to now through one day
		// later; for example, now = 1,000 gives (1,000, 86,401,000). The switch stays off and the
		// row stays hidden.
		if(startDateMillis == 0 || endDateMillis == 0) {
			dateRange = new Pair<>(now.getTimeInMillis(), now.getTimeInMillis() + ONE_DAY_MILLIS);
		} else {
			dateRange = new Pair<>(startDateMillis, endDateMillis);
		}

		boolean hasDate = startDateMillis != 0 && endDateMillis != 0;
		titleView.setChecked(hasDate);
		dateRangeInfoView.setVisibility(hasDate ? VISIBLE : GONE);
		bindDate(dateRange.first, dateRange.second);

		dateRangeInfoView.setOnClickListener(view -> showDatePicker(parentFragmentManager, onDateUpdate));
	}

	void showDatePicker(FragmentManager parentFragmentManager, Action1<Pair<Long, Long>> onDateUpdate) {
		// Offset between local time and UTC, added to values passed to the picker and removed from its result
		int timeZoneOffsetMillis = TimeZone.getDefault().getOffset(now.getTimeInMillis());

		MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
		// A stored range is shifted by the offset before the picker shows it; in a zone two hours
		// ahead, 7,200,000 is added to each end.
		if(dateRange != null && dateRange.first != 0 && dateRange.second != 0) {
			dateRangeInfoView.setVisibility(VISIBLE);
			builder.setSelection(new Pair<>(dateRange.first + timeZoneOffsetMillis, dateRange.second + timeZoneOffsetMillis));
		}  else {
			builder.setSelection(new Pair<>(now.getTimeInMillis(), now.getTimeInMillis()));
		}
		MaterialDatePicker<Pair<Long, Long>> datePicker = builder.build();
		// The lambda captures this offset, so the result is corrected by the value computed when
		// this picker opened, not by a later one.
		datePicker.addOnPositiveButtonClickListener(selection -> handleDatePicked(timeZoneOffsetMillis, onDateUpdate, selection));
		datePicker.show(parentFragmentManager, TAG_DATE_PICKER);
	}

	/**
	 * Runs only on the picker's positive button. It subtracts the offset, stores the range and
	 * then passes that same Pair object to the caller.
	 */
	private void handleDatePicked(long offset, Action1<Pair<Long, Long>> action, Pair<Long, Long> resp) {
		final Long startMills = resp.first - offset;
		final Long endMills = resp.second - offset;
		this.dateRange = new Pair<>(startMills, endMills);
		bindDate(startMills, this.dateRange.second);
		action.call(this.dateRange);
	}

	/**
	 * A zero start shows the template string in both fields. Otherwise each end is formatted as
	 * MM/dd/yyyy using the device's default time zone and locale.
	 */
	private void bindDate(long start, long end) {
		String noDateSelectedMsg = getResources().getString(R.string.search_filter_date_template);

		String startDate = start == 0 ? noDateSelectedMsg : formatDateToString(new Date(start));
		startDateView.setText(startDate);

		String endDate = start == 0 ? noDateSelectedMsg : formatDateToString(new Date(end));
		endDateView.setText(endDate);
	}

	private static String formatDateToString(Date date) {
		if(date == null) {
			return null;
		}
		return new SimpleDateFormat("MM/dd/yyyy").format(date);
	}

	/**
	 * dateRange is kept, so checking the switch again reports the previous range.
	 */
	public void reset() {
		this.titleView.setChecked(false);
		dateRangeInfoView.setVisibility(GONE);
	}

	/**
	 * Checking shows the row and reports the stored range. Unchecking hides it and reports (0, 0),
	 * so the caller treats the filter as cleared while dateRange keeps its value.
	 */
	private void handleTitleToggled(Action1<Pair<Long, Long>> action, CompoundButton button, boolean checked) {
		if(checked) {
			dateRangeInfoView.setVisibility(VISIBLE);

			action.call(this.dateRange);
		} else {
			dateRangeInfoView.setVisibility(GONE);

			action.call(new Pair<>(0L, 0L));
		}
	}
}
