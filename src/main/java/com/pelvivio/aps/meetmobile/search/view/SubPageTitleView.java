/*
 * Shows a centered horizontal sub-page header. Its title text comes from the pageTitle attribute,
 * and its close button calls the caller back once init has run.
 */
package com.pelvivio.aps.meetmobile.search.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.pelvivio.aps.meetmobile.search.R;

import rx.functions.Action0;

public class SubPageTitleView extends LinearLayoutCompat {
	public SubPageTitleView(Context context) {
		this(context, null);
	}

	public SubPageTitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SubPageTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		inflate(getContext(), R.layout.search_layout_sub_page_title_view, this);

		// The TypedArray is recycled in finally, and a missing or empty title attribute becomes an
		// empty string.
		TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SubPageTitleView, defStyleAttr, 0);
		String titleText;
		try {
			titleText = ta.getString(R.styleable.SubPageTitleView_pageTitle);
		} finally {
			ta.recycle();
		}
		((TextView) findViewById(R.id.title)).setText(!TextUtils.isEmpty(titleText) ? titleText : "");

		setGravity(Gravity.CENTER);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Until init runs, the close button has no listener from this class. Each call replaces the
	 * previous listener.
	 */
	public void init(Action0 onClosed) {
		findViewById(R.id.btn_close).setOnClickListener(v -> onCloseClicked(onClosed, v));
	}

	private static void onCloseClicked(Action0 onClosed, View v) {
		onClosed.call();
	}
}
