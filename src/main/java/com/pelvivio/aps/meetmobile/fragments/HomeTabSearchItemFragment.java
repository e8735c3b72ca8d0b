/*
 * Base for a paginated search-results tab over items of type T. Subclasses supply the action name,
 * the item conversion, the adapter and refreshList. onActivityCreated wires a
 * DetachableResultReceiver, the PaginatedListView, the results footer and a global layout
 * listener. Each onReceiveResult call whose action matches getSearchAction appends its page to
 * items through populateItems, even when the fragment is not resumed, but refreshes the list only
 * while resumed. Insert/update and delete results go to subclass hooks. onDestroyView saves the
 * scroll position, which onResume restores after refreshList, and onStart/onStop register with
 * ExtendedJobIntentService.stateObservers.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.t_2;

import app.passport.ui.MultiActionCallback;
import app.ui.support.DialogUtils;
import refresh.RefreshListener;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.search.SearchClickListener;
import com.pelvivio.aps.meetmobile.service.DetachableResultReceiver;
import com.pelvivio.aps.meetmobile.service.ExtendedJobIntentService;
import com.pelvivio.aps.meetmobile.service.SyncManager;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.pelvivio.aps.meetmobile.widget.PaginatedListView;
import com.pelvivio.logger.ActiveLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public abstract class HomeTabSearchItemFragment<T> extends BaseFragment implements RefreshListener,Observer {
    private static final String TAG = "HomeTabSearchItemFragment";

    /**
     * Pixel cap that adjustListHeight applies to the list and footer together.
     */
    public int maxListHeight;

    public PaginatedListView listView;
    public LinearLayout listViewLayout;
    public TextView resultFooter;
    /**
     * Kept as a field so onDestroyView removes the same instance that onActivityCreated
     * registered.
     */
    public t_2 globalLayoutListener;
    /**
     * Subclasses read this flag in refreshList to pick the no-result text, and every refreshList
     * clears it at the end.
     */
    public boolean firstSearch = false;
    public View advancedSearchView;
    /**
     * savedFirstPosition and savedItemTop hold the first visible row and its top offset in pixels.
     * onDestroyView records them and onResume restores them.
     */
    public int savedFirstPosition;
    public int savedItemTop;
    /**
     * Final and never null. Results pages are only appended to it, and subclasses hand this same
     * list to their adapters, so the adapters see appended items once notified.
     */
    public final ArrayList<T> items = new ArrayList<>();
    public boolean allLoaded=false;

    public final Handler handler = new Handler();
    public DetachableResultReceiver resultReceiver;

    public HomeTabSearchItemFragment() {
        ActiveLog.d(TAG,TAG + " constructor newInstance");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActiveLog.d(TAG,TAG + " onActivityCreated");

        // The listener is attached at creation. onReceiveResult dispatches on the result code and
        // on the action name.
        resultReceiver = new DetachableResultReceiver(new Handler());
        resultReceiver.listener = this;

        // getView() is non-null here because onActivityCreated runs after onCreateView has
        // returned the layout.
        advancedSearchView =  getView().findViewById(R.id.advancedSearch);
        listView = (PaginatedListView) getView().findViewById(R.id.listView);
        listView.setOnPullUpLoadMoreListener(new MultiActionCallback(this, 3));
        resultFooter = (TextView) getView().findViewById(R.id.search_result_footer);
        listViewLayout = (LinearLayout)getView().findViewById(R.id.listView_layout);
        globalLayoutListener = new t_2(this,9);
        listViewLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        //advancedSearch button
        advancedSearchView.setOnClickListener(new SearchClickListener(this, 16));
    }

    public abstract void openAdvancedSearch();

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        ActiveLog.d(TAG, TAG + " onReceiveResult: " + resultCode);
        boolean needDismissProgressBar = false;
        String result = "";
        switch(resultCode) {
            case 1:
            {
                result = "SyncManager running";
                break;
            }
            case 2:
            {
                SyncManager.ErrorCode errorCode = (SyncManager.ErrorCode) resultData.getSerializable("EXTRA_RESULT_ERROR_CODE");
                // The alert and refresh happen only while resumed, since the dialog needs a live
                // activity. Only NETWORK_ERROR fills result here. Any other code, or any code
                // while not resumed, leaves it empty, and SyncManager.getErrorMessage then
                // supplies the logged text.
                if(this.isResumed()) {
                    if(errorCode == SyncManager.ErrorCode.NETWORK_ERROR) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(R.string.v3_search_time_out);
                        builder.setNegativeButton(R.string.v3_search_alert_dialog_close, null);
                        builder.show();
                        result = getString(R.string.v3_search_time_out);
                    }
                    refreshList();
                }
                if(TextUtils.isEmpty(result)) {
                    result = SyncManager.getErrorMessage(errorCode);
                }
                needDismissProgressBar = true;
                break;
            }
            case 3:
            {
                SyncServiceCommand.Action action = (SyncServiceCommand.Action)resultData.getParcelable("EXTRA_RESULT_ACTION");
                // While resumed, a matching search result is appended and shown, and insert/update
                // or delete results call the hooks. While not resumed, only a matching search
                // result is appended, and onResume's refreshList shows it later.
                if(this.isResumed()) {
                    //getSearchAction() in subclasses returns "searchMeets" or "searchSwimmersAdvanced"
                    if( getSearchAction().equals(action.name)) {
                        ActiveLog.d(TAG, TAG+" populateItemsWithResults");
                        populateItems(resultData);
                        refreshList();
                    } else if ("ACTION_INSERT_OR_UPDATE_OBJECT".equals(action.name)) {
                        onObjectUpdated(action);
                    } else if ("ACTION_DELETE_OBJECT".equals(action.name)) {
                        onObjectDeleted();
                    }
                }
                else {
                    if( getSearchAction().equals(action.name)){
                        populateItems(resultData);
                    }
                }

                result = "SyncManager done";
                needDismissProgressBar = true;
                break;
            }
            case 4:
            {
                result = "SyncManager split";
                break;
            }
            default:
            {
                result = "SyncManager unknown";
                break;
            }
        }

        // Only codes 2 and 3 dismiss the progress dialog. Codes 1, 4 and unknown codes only log.
        if(needDismissProgressBar) {
            ActiveLog.d(TAG, TAG+" show progressbar false");
            DialogUtils.dismissDialog(null);
        }
        ActiveLog.d(TAG, TAG + " onReceiveResult result: " + result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v3_fragment_tab_search_results , container, false);
    }


    @Override
    public void onDestroyView() {
        // Because items is never null, this only checks for a non-empty list. When the list is
        // empty, the positions from an earlier save are kept.
        if(items != null && items.size() > 0) {
            savedFirstPosition = listView.getFirstVisiblePosition();
            View firstChild = listView.getChildAt(0);
            savedItemTop = (firstChild == null) ? 0 : firstChild.getTop();
        }
        // Removed before the view is torn down, so the listener does not outlive the view it
        // observes.
        listViewLayout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        ActiveLog.d(TAG,TAG + " onResume");
        ActiveLog.d(TAG,TAG + " onResume mItemList = " + items);

        // refreshList runs before the scroll restore, so the adapter is set before the position is
        // applied.
        refreshList();
        if (items != null && items.size() > 0) {
            listView.setSelectionFromTop(savedFirstPosition, savedItemTop);
        }
    }

    /**
     * Measures every adapter row unconstrained and sums the heights. The list gets that total when
     * total plus footer stays below maxListHeight, and maxListHeight minus the footer otherwise.
     * Example with a max of 1000, a footer of 100 and rows of 300: two rows give 600, three rows
     * total 900 and get 900, and four rows pass 1000, break early and also get 900.
     */
    public final void adjustListHeight(ListView test) {
        // fall back to the default footer height when it has not been measured
        int ft_height = resultFooter.getHeight();
        if(ft_height == 0) {
            ft_height = getResources().getDimensionPixelSize(R.dimen.v3_search_results_footer_height);
        }

        ListAdapter listAdapter = test.getAdapter();
        if (listAdapter == null)
            return;
        int totalHeight = 0;
        ViewGroup.LayoutParams params = test.getLayoutParams();
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing a null convertView inflates a fresh row for every item, so the cost grows
            // with the count until the cap stops the loop.
            View listItem = listAdapter.getView(i, null, test);
            listItem.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
            // The early break only stops measuring. The block after the loop sets the final height
            // either way.
            if (totalHeight > maxListHeight) {
                params.height = maxListHeight - ft_height;
                test.setLayoutParams(params);
                break;
            }
        }
        // A total between max minus footer and max (for example 950 with a footer of 100) is
        // capped at max minus footer as well.
        if (totalHeight + ft_height < maxListHeight) {
            params.height = totalHeight;
        } else {
            params.height = maxListHeight - ft_height;
        }
        test.setLayoutParams(params);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so the observer list holds the fragment only
        // while it is started.
        ExtendedJobIntentService.stateObservers.addObserver(this);

        // Sets the empty view's title from getEmptyTextRes on each start. ListView then toggles
        // the empty view against the adapter's emptiness.
        View emptyView = getView().findViewById(R.id.relativeLayoutHomeListEmpty);
        TextView title = (TextView) getView().findViewById(R.id.textViewHomeListEmptyItemTitle);
        title.setText(getEmptyTextRes());
        emptyView.setVisibility(View.VISIBLE);
        listView.setEmptyView(emptyView);
    }

    @Override
    public void onStop() {
        super.onStop();
        ExtendedJobIntentService.stateObservers.deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        ActiveLog.v(TAG,TAG + " update service stopped");
    }

    public abstract SyncServiceCommand buildSearchCommand(HashMap<String, String> params);

    public void onObjectDeleted() {}

    public abstract void onObjectUpdated(SyncServiceCommand.Action action);

    /**
     * called from onResume
     */
    public abstract void refreshList();

    /**
     * called in onStart
     */
    @StringRes
    public abstract int getEmptyTextRes();

    public abstract ListAdapter createAdapter();

    /**
     * Converts each returned object with toItem, appends the non-null results and updates the
     * load-finished state. A missing "returnValue" list leaves items and allLoaded unchanged. The
     * local variable shadows the field, which is why the append goes through this.items.
     */
    public final void populateItems(Bundle resultData) {
        ArrayList<Parcelable> items = resultData.getParcelableArrayList("returnValue");
        if(items != null) {
            for (Parcelable object : items) {
                T t = toItem(object);
                if (t != null) {
                    this.items.add(t);
                }
            }
            // Counts the raw objects before conversion, so dropped entries still count. A page of
            // 50 objects leaves more to load, while 37 marks everything loaded.
            allLoaded = items.size() < 50;
            listView.setLoadFinished(allLoaded);
        }
    }

    public abstract T toItem(Parcelable object);

    public abstract String getSearchAction();
}
