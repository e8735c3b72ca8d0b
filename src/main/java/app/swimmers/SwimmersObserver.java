/*
 * One observer class serves four LiveData streams, chosen by type. Types 0 and 1 pass a failure
 * flag to onLoadFailed, taken from a Boolean or from an AsyncResult's first element. Type 2 and
 * any other type handle the linked and pending list results. They stop refreshing, cancel the
 * queued refresh runnable and schedule onTabChanged 50 ms later. On success they replace that
 * adapter's items and update the empty view only if its tab is selected.
 */
package app.swimmers;

import app.eventdetails.adapter.MultiTypeAdapter;
import async.AsyncResult;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.presentation.linkedswimmer.SwimmersActivity;

import java.util.List;

public final class SwimmersObserver implements Observer {
    public final int type;
    public final SwimmersActivity activity;

    public SwimmersObserver(SwimmersActivity toastTemperatureOfColdCoffie, int i2) {
        super();
        this.type = i2;
        this.activity = toastTemperatureOfColdCoffie;
    }

    @Override
    public final void onChanged(Object obj) {
        int type2 = this.type;
        int emptySize = 0;
        SwimmersActivity d = this.activity;
        switch (type2) {
            case 0:
                Boolean failure = (Boolean) obj;
                int i = SwimmersActivity.DEFAULT_TAB;
                d.onLoadFailed(failure.booleanValue());
                return;
            case 1:
                AsyncResult result = (AsyncResult) obj;
                int i2 = SwimmersActivity.DEFAULT_TAB;
                d.getClass();
                // result.first must be a non-null Boolean, or unboxing throws.
                d.onLoadFailed(((Boolean) result.first).booleanValue());
                return;
            case 2:
                AsyncResult result2 = (AsyncResult) obj;
                int i3 = SwimmersActivity.DEFAULT_TAB;
                d.stopRefreshing();
                // Removing the queued refresh runnable keeps it from running after this result has
                // arrived.
                d.recyclerView.removeCallbacks(d.refreshRunnable);
                com.bumptech.glide.e_2.E(d.recyclerView);
                // SwimmersTask with type 1 calls onTabChanged.
                d.recyclerView.postDelayed(new SwimmersTask(d, 1), 50);
                boolean isSuccess2 = ((Boolean) result2.first).booleanValue();
                Object data2 = result2.second;
                if (!isSuccess2) {
                    // On failure the toast appears and the adapter keeps its previous items.
                    Toast.makeText(d, d.getString(R.string.sync_service_network_error), 0).show();
                } else {
                    MultiTypeAdapter linkedAdapter = d.linkedAdapter;
                    // The adapter takes the delivered list reference, null included, and redraws
                    // every row.
                    linkedAdapter.items = (List) data2;
                    linkedAdapter.notifyDataSetChanged();
                    if (d.tabGroup.getCheckedRadioButtonId() == R.id.radio_linked) {
                        int p2 = emptySize;
                        // A null list is reported to the empty view as size 0.
                        if (data2 != null) {
                            p2 = ((List) data2).size();
                        }
                        d.updateEmptyView(p2);
                    }
                }
                return;
            default:
                AsyncResult result3 = (AsyncResult) obj;
                int i4 = SwimmersActivity.DEFAULT_TAB;
                d.stopRefreshing();
                d.recyclerView.removeCallbacks(d.refreshRunnable);
                com.bumptech.glide.e_2.E(d.recyclerView);
                d.recyclerView.postDelayed(new SwimmersTask(d, 1), 50);
                boolean isSuccess3 = ((Boolean) result3.first).booleanValue();
                Object data3 = result3.second;
                if (!isSuccess3) {
                    Toast.makeText(d, d.getString(R.string.sync_service_network_error), 0).show();
                } else {
                    MultiTypeAdapter pendingAdapter = d.pendingAdapter;
                    pendingAdapter.items = (List) data3;
                    pendingAdapter.notifyDataSetChanged();
                    // Same as the linked case, but checked against the pending tab.
                    if (d.tabGroup.getCheckedRadioButtonId() == R.id.radio_pending) {
                        int p3 = emptySize;
                        if (data3 != null) {
                            p3 = ((List) data3).size();
                        }
                        d.updateEmptyView(p3);
                    }
                }
        }
    }
}
