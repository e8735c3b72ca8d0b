/*
 * Wraps a SearchView with optional back and cancel buttons and passes each user action to an
 * ISearchParentView. Submitting a query goes through doSearch, which stores the Disposable
 * returned by the parent's onSearch and disposes the previous one first. Clearing the text calls
 * onCleanInput. Until setParentView is called, every action is ignored.
 */
package com.pelvivio.aps.meetmobile.search.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvivio.aps.meetmobile.search.R;

import io.reactivex.disposables.Disposable;

/**
 * Wrapper for {@link androidx.appcompat.widget.SearchView}.
 */
public class MMOSearchView extends ConstraintLayout {

    //region Members
    @NonNull
    private final SearchView searchView;

    /**
     * While this is null, button clicks, text clearing and submits have no effect.
     */
    @Nullable
    private ISearchParentView parentView;

    /**
     * Subscription for the latest search, disposed when the next search starts.
     */
    @Nullable
    private Disposable disposable;

    //endregion

    //region PUBLIC

    public void fillInput(String keywords, boolean showSearchResults) {
        // When showSearchResults is true, SearchView submits the query, which reaches doSearch
        // through the submit listener.
        searchView.setQuery(keywords, showSearchResults);
        searchView.clearFocus();
    }

    public String getKeywords() {
        CharSequence query = searchView.getQuery();
        // Returns null only if getQuery returns null; otherwise it returns the text as a String.
        return query == null ? null : query.toString();
    }

    public void setParentView(ISearchParentView parentView) {
        this.parentView = parentView;
    }

    //endregion

    //region CONSTRUCTOR

    public MMOSearchView(@NonNull Context context) {
        this(context, null);
    }

    public MMOSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MMOSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Must come before findViewById, which looks up children of this layout.
        inflate(getContext(), R.layout.search_layout_mmo_search_view, this);

        boolean showBackBtn = true;
        boolean showCancelBtn = true;
        Resources.Theme theme = getContext().getTheme();
        final TypedArray a = theme.obtainStyledAttributes(
                attrs,
                R.styleable.MMOSearchView,
                defStyle, 0);
        try {
            // Both buttons are shown when their attribute is not set.
            showBackBtn = a.getBoolean(R.styleable.MMOSearchView_showBack, true);
            showCancelBtn = a.getBoolean(R.styleable.MMOSearchView_showCancel, true);
        } finally {
            a.recycle();
        }

        //region BIND BACK BTN
        View backBtn = findViewById(R.id.btn_back);
        backBtn.setVisibility(showBackBtn ? VISIBLE : GONE);
        backBtn.setOnClickListener(this::onBackClick);
        //endregion

        //region BIND CANCEL BTN
        View cancelBtn = findViewById(R.id.btn_cancel);
        cancelBtn.setVisibility(showCancelBtn ? VISIBLE : GONE);
        cancelBtn.setOnClickListener(this::onCancelClick);
        //endregion

        searchView = findViewById(R.id.inner_search_view);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Only a change to empty text reaches the parent; other edits are ignored.
                // Returning true tells SearchView the change was handled.
                if (TextUtils.isEmpty(newText) && parentView != null) {
                    parentView.onCleanInput();
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String text) {
                // Returning true tells SearchView the submit was handled, so it skips its default
                // action.
                doSearch(text);
                return true;
            }
        });

    }

    private void onCancelClick(View view) {
        if (parentView != null) {
            parentView.onCancelClicked();
        }
    }

    private void onBackClick(View view) {
        if (parentView != null) {
            parentView.onBackPressed();
        }
    }
    //endregion

    public void doSearch(String text) {
        // Without a parent, nothing happens, and focus is not cleared either.
        if (parentView != null) {
            // Disposing first stops an earlier search from delivering after a newer one has
            // started; the null check also covers a parent that returns null.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            searchView.clearFocus();
            disposable = parentView.onSearch(text);
        }
    }

    /**
     * Implemented by the screen that hosts this view, to receive its button, clear and search
     * events.
     */
    public interface ISearchParentView {
        /**
         * Back button clicked
         */
        void onBackPressed();

        /**
         * Cancel button clicked
         */
        void onCancelClicked();

        /**
         * Search input was cleared
         */
        void onCleanInput();

        /**
         * Load result based on the keywords
         */
        Disposable onSearch(String keywords);
    }
}
