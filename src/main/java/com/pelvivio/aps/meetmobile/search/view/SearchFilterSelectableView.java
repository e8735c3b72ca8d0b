/*
 * Renders a titled group of tappable pill cells in a flexbox, one per Selectable item, in single-
 * or multi-select mode. Each cell gets a SelectableCellViewHolder that paints its selected or
 * unselected look and writes the same state back to the item, so later taps read the item's
 * isSelected flag. initSingleSelect shares one InstanceHolder of the current cell across the cells
 * it builds. initMultiSelect shares one list of selected items. Each init first removes the
 * previous cells.
 */
package com.pelvivio.aps.meetmobile.search.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.pelvivio.aps.meetmobile.lib.basic.repo.entity.InstanceHolder;
import com.pelvivio.aps.meetmobile.search.R;
import com.pelvivio.aps.meetmobile.search.repo.domain.local.Selectable;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import rx.functions.Action1;

public class SearchFilterSelectableView extends LinearLayoutCompat {
	private final TextView titleView;
	private final FlexboxLayout selectableItemsView;
	private final LayoutInflater inflater;

	public SearchFilterSelectableView(Context context) {
		this(context, null);
	}

	public SearchFilterSelectableView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchFilterSelectableView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		inflater = LayoutInflater.from(context);

		inflate(context, R.layout.search_layout_filter_selectable_view, this);
		setOrientation(VERTICAL);

		// The title comes from a styleable attribute, and the TypedArray is recycled in finally
		// even if reading throws.
		TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SearchFilterSingleSelectableView, defStyleAttr, 0);
		String title;
		try {
			title = ta.getString(R.styleable.SearchFilterSingleSelectableView_selectableViewTitle);
		} finally {
			ta.recycle();
		}
		this.titleView = findViewById(R.id.selectable_view_title);
		titleView.setText(title);
		this.selectableItemsView = findViewById(R.id.items_group);
	}

	/**
	 * Tapping an already selected cell does nothing, so a tap cannot clear the single selection.
	 * Otherwise the previous cell is deselected, this one is selected and remembered, and its
	 * value is reported.
	 */
	private static void onSingleCellClicked(Selectable<?> item, InstanceHolder<SelectableCellViewHolder<Selectable<?>>> selectedHolder, SelectableCellViewHolder<Selectable<?>> currentHolder, Action1 action, View view) {
		if(item.isSelected()) {
			return;
		}
		if(selectedHolder.getInstance() != null) {
			SelectableCellViewHolder<?> unselectedItem = selectedHolder.getInstance();
			unselectedItem.updateSelectState(false);
		}
		currentHolder.updateSelectState(true);
		selectedHolder.setInstance(currentHolder);
		action.call(item.getValue());
	}

	/**
	 * Toggles the tapped item, then reports the values of all selected items in the order they
	 * were added. List.remove matches the item by equals.
	 */
	private static void onMultiCellClicked(Selectable<?> item, SelectableCellViewHolder<Selectable<?>> currentHolder, List<Selectable> selectedItems, Action1 action, View view) {
		if(item.isSelected()){
			currentHolder.updateSelectState(false);
			selectedItems.remove(item);
		} else {
			currentHolder.updateSelectState(true);
			selectedItems.add(item);
		}

		action.call(selectedItems.stream().map(Selectable::getValue).collect(Collectors.toList()));
	}

	public static class SelectableCellViewHolder<T extends Selectable<?>> {
		private final TextView titleView;
		private final T item;

		/**
		 * The inflated cell itself is cast to TextView, so the cell layout's root must be a
		 * TextView.
		 */
		public SelectableCellViewHolder(View cell, T item) {
			this.titleView = (TextView) cell;
			this.item = item;

			this.titleView.setText(item.getTitle());
			updateSelectState(item.isSelected());
		}

		private void bindData(View.OnClickListener clickListener) {
			titleView.setOnClickListener(clickListener);
		}

		private void updateSelectState(boolean isSelected) {
			titleView.setBackground(titleView.getResources().getDrawable(
					isSelected ? R.drawable.search_bg_primary_blue_corner_20 : R.drawable.search_border_bright_gray_corner_20
			, null));
			titleView.setTextColor(titleView.getResources().getColor(
					isSelected ? R.color.v4_text_white : R.color.v4_text_black, null));
			// Keeps the item's flag in step with its look, because the click handlers branch on
			// item.isSelected().
			item.setSelected(isSelected);
		}
	}

	void addMultiSelectItem(List<Selectable> selectedItems, Action1 action, Selectable<?> item) {
		View cell = inflater.inflate(R.layout.search_layout_filter_selectable_cell_view, this, false);
		SelectableCellViewHolder viewHolder = new SelectableCellViewHolder(cell, item);
		// Items already selected are seeded into the shared list, so the first tap's report
		// includes them.
		if(item.isSelected()) {
			selectedItems.add(item);
		}
		viewHolder.bindData(view -> onMultiCellClicked(item, viewHolder, selectedItems, action, view));
		selectableItemsView.addView(cell);
	}


	void addSingleSelectItem(InstanceHolder<SelectableCellViewHolder<Selectable<?>>> selectedHolder, Action1 action, Selectable<?> item) {
		View cell = inflater.inflate(R.layout.search_layout_filter_selectable_cell_view, this, false);
		SelectableCellViewHolder<Selectable<?>> itemViewHolder = new SelectableCellViewHolder<>(cell, item);
		itemViewHolder.bindData(view -> onSingleCellClicked(item, selectedHolder, itemViewHolder, action, view));
		// A pre-selected item becomes the one the next tap will deselect; if several are
		// pre-selected, the holder keeps the last one added.
		if(item.isSelected()){
			selectedHolder.setInstance(itemViewHolder);
		}
		selectableItemsView.addView(cell);
	}

	public <T> void initMultiSelect(List<? extends Selectable<T>> items, Action1<List<T>> action) {
		selectableItemsView.removeAllViews();
		// A fresh list per call, shared by every cell's click lambda from this call.
		ArrayList selectedItems = new ArrayList();
		items.forEach(item -> addMultiSelectItem(selectedItems, action, item));
	}

	public <T> void initSingleSelect(List<? extends Selectable<T>> items, Action1<T> action) {
		selectableItemsView.removeAllViews();
		InstanceHolder<SelectableCellViewHolder<Selectable<?>>> selectedHolder = new InstanceHolder();
		items.forEach(item -> addSingleSelectItem(selectedHolder, action, item));
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}
}
