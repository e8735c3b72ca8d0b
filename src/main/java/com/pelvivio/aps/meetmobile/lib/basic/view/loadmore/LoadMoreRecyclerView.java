/*
 * A vertical list view that sets up its own linear layout manager and a scroll listener when
 * constructed. It also tracks a load-more state and whether the current adapter is a
 * LoadMoreAdapter. The scroll listener is given this view as its LoadMoreStateProvider, so
 * getLoadMoreState is how it sees the view's state.
 */
package com.pelvivio.aps.meetmobile.lib.basic.view.loadmore;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.Disposable;

import app.loadmore.LoadMoreStateProvider;
import app.loadmore.LoadMoreAdapter;
import app.loadmore.LoadMoreListener;
import app.loadmore.LoadMoreScrollListener;

public class LoadMoreRecyclerView extends RecyclerView implements LoadMoreStateProvider {
    public Disposable loadMoreListener;
    public static final int LOAD_MORE_STATE_NONE = 0;
    public int loadMoreState = LOAD_MORE_STATE_NONE;
    public boolean adapterSupportsLoadMore = false;
    public LoadMoreListener parentView;

    @Override
    public int getLoadMoreState() {
        return loadMoreState;
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This runs after super, so the vertical, non-reversed manager replaces whatever the
     * superclass set up. The scroll listener is bound to this same manager instance, so a later
     * setLayoutManager call would leave the listener holding the old one.
     */
    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Context context1 = getContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context1, VERTICAL, false);
        setLayoutManager(linearLayoutManager);
        LoadMoreScrollListener scrollListener = new LoadMoreScrollListener(linearLayoutManager, this);
        addOnScrollListener(scrollListener);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Recomputed on every adapter change; a null adapter gives false because instanceof is
        // false for null.
        adapterSupportsLoadMore = adapter instanceof LoadMoreAdapter;
    }

    public void setParentView(LoadMoreListener parentView) {
        this.parentView = parentView;
    }
}
