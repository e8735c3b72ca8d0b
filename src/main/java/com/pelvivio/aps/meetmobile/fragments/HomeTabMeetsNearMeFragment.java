/*
 * Shows the meets near the device's current location in a swipe-to-refresh RecyclerView, with an
 * empty view when none come back. onViewCreated builds the views, a DetachableResultReceiver and a
 * LocationRequester. The first onResume after each view creation calls loadNearbyMeets, which
 * subscribes once to the requester's location subject through DispatchFunction and then asks the
 * fused provider for the current location, or launches the permission request if access is not
 * granted. Sync results arrive in onReceiveResult only between onStart and onStop, because that is
 * when the receiver's listener is set. onDestroyView drops the view references and the
 * subscription, and onDestroy cancels the pending location request.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import account.EmptyAccountName;
import io.reactivex.disposables.Disposable;
import app.location2.DispatchFunction;
import app.location2.LocationRequester;
import app.location2.LocationResolver;
import app.meet.ui.NearMeCallbacks;
import app.eventdetails.adapter.MultiTypeAdapter;
import sync.RefreshListener;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.source.SortingComparator;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.service.DetachableResultReceiver;
import com.pelvivio.aps.meetmobile.service.SyncManager;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;



public class HomeTabMeetsNearMeFragment extends BaseFragment implements RefreshListener {
    /**
     * Created in onViewCreated and used without a null check by loadNearbyMeets, so
     * loadNearbyMeets must run after onViewCreated and before onDestroy clears it.
     */
    public LocationRequester locationHelper;
    /**
     * A non-null, undisposed value means the fragment is already subscribed to the location
     * subject. loadNearbyMeets subscribes only when this is null or disposed, so repeated loads
     * never stack subscriptions.
     */
    public Disposable locationDisposable;
    public DetachableResultReceiver resultReceiver;
    public static HomeTabMeetsNearMeFragment newInstance() {
        HomeTabMeetsNearMeFragment fragment = new HomeTabMeetsNearMeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }
    /**
     * Starts true, is cleared by the first onResume, and is set back to true in onDestroyView, so
     * a recreated view loads again on its next resume.
     */
    public boolean firstLoad = true;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView meetsList;
    public View emptyView;
    public TextView emptyTextView;
    public MultiTypeAdapter adapter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Handler() binds to the looper of the calling thread, which is the main thread during
        // onViewCreated.
        resultReceiver = new DetachableResultReceiver(new Handler());
        refreshLayout = view.findViewById(R.id.swipeToRefresh);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.v4_primary_color,null));
        refreshLayout.setOnRefreshListener(new NearMeCallbacks(this,0));

        meetsList = view.findViewById(R.id.data_list);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(requireContext(), R.drawable.search_linearlayout_divider_xl);
        // When the divider drawable does not resolve, the list gets no divider decoration at all.
        if (drawable != null) {
            itemDecoration.setDrawable(drawable);
            meetsList.addItemDecoration(itemDecoration);
        }
        adapter = new MultiTypeAdapter(2, new NearMeCallbacks(this,1));
        meetsList.setAdapter(adapter);
        emptyView = view.findViewById(R.id.empty_view);
        emptyTextView = view.findViewById(R.id.empty_text_view);

        locationHelper = new LocationRequester(requireContext(), this, EmptyAccountName.DEFAULT);

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, so this guard limits the automatic load
        // to once per view lifetime.
        if (firstLoad) {
            loadNearbyMeets();
            firstLoad = false;
        }
    }




    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // A result can arrive after onDestroyView has nulled refreshLayout or after the fragment
        // is detached, and it is dropped then, because the code below touches views.
        if(!isAdded() || refreshLayout == null) return;
        switch(resultCode) {
            case 3: {
                // When isUnavailable() is true, the meets are extracted and discarded, so the
                // screen is unchanged, though the spinner is still stopped below.
                if(isUnavailable()) {
                    extractMeets(resultData);
                }
                else if ("getMeetsNearby".equals(((SyncServiceCommand.Action) resultData.getParcelable("EXTRA_RESULT_ACTION")).name)) {
                    ArrayList<Meet> meets = extractMeets(resultData);
                    meets.sort(new SortingComparator(8));
                    // The adapter takes the new sorted list in place of the old one, and
                    // notifyDataSetChanged rebinds every row.
                    adapter.items = meets;
                    adapter.notifyDataSetChanged();
                    // With zero meets, the list is hidden and the empty view shows the no-data
                    // text and icon. The text and icon are set either way, but the empty view is
                    // only visible when there is no data.
                    boolean dataAvailable = meets.size() > 0 ;
                    meetsList.setVisibility(dataAvailable ? View.VISIBLE : View.GONE);
                    emptyView.setVisibility(dataAvailable ? View.GONE : View.VISIBLE);
                    emptyTextView.setText(R.string.meet_near_me_no_data);
                    emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_meet_near_me_no_data, 0, 0);
                }
                break;
            }
            case 2: {
                SyncManager.getErrorMessage(
                        (SyncManager.ErrorCode) resultData.getSerializable("EXTRA_RESULT_ERROR_CODE"));
                break;
            }
            // Only codes 3 and 2 reach setRefreshing(false). Any other code returns here and
            // leaves the refresh indicator as it was.
            default:
                return;
        }
        refreshLayout.setRefreshing(false);
    }

    /**
     * Turns the "returnValue" parcelable list into meets and never returns null. A missing list
     * gives an empty result, and any entry that is not a Meet is dropped.
     */
    public static ArrayList<Meet> extractMeets(Bundle resultData) {
        ArrayList<Parcelable> objs = resultData.getParcelableArrayList("returnValue");
        ArrayList<Meet> result = new ArrayList<>();
        if (objs != null) {
            for (Parcelable obj : objs) {
                if (obj instanceof Meet) {
                    result.add((Meet) obj);
                }
            }
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (resultReceiver != null) {
            // The listener is attached here and cleared in onStop, so the fragment is not called
            // back while it is stopped.
            resultReceiver.listener = this;
        }
    }

    @Override
    public void onStop() {
        if (resultReceiver != null) {
            resultReceiver.listener = null;
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        // Stops the spinner on pause, so a load still in flight does not leave it showing when the
        // user comes back.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if(meetsList != null) {
            // The fragment instance can outlive its view, so the adapter and every view field are
            // released here and rebuilt by the next onViewCreated.
            meetsList.setAdapter(null);
            meetsList = null;
        }
        adapter = null;
        emptyView = null;
        emptyTextView = null;
        refreshLayout = null;
        firstLoad = true;
        // The location subscription is tied to this view's lifetime. Disposing it here means the
        // next loadNearbyMeets subscribes again.
        if (locationDisposable != null) {
            locationDisposable.dispose();
            locationDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (locationHelper != null) {
            // Cancels any getCurrentLocation call still pending through the token that
            // loadNearbyMeets passed to it.
            locationHelper.cancellationSource.cancel();
            locationHelper = null;
        }
        if (locationDisposable != null && !locationDisposable.isDisposed()) {
            locationDisposable.dispose();
            locationDisposable = null;
        }
        if (resultReceiver != null) {
            resultReceiver.listener = null;
            resultReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v3_fragment_meets_near_me, container, false);
    }

    public final void loadNearbyMeets() {
        // Shows the spinner unless it is already showing, for example during a swipe gesture.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }

        if (locationDisposable == null || locationDisposable.isDisposed()) {
            locationDisposable = locationHelper.locationSubject.flatMap(new DispatchFunction(0)).subscribe(
                    new NearMeCallbacks(this,2),
                    new NearMeCallbacks(this,3)
            );
        }

        LocationRequester requester = locationHelper;
        Context context = requester.context;
        String permission = requester.permission;
        // A result of 0 is PackageManager.PERMISSION_GRANTED.
        if (ContextCompat.checkSelfPermission(context, permission) == 0) {
            // LocationResolver receives the completed task, and the requester's cancellation token
            // lets onDestroy abort the request.
            LocationServices.getFusedLocationProviderClient(context)
                    .getCurrentLocation(102, requester.cancellationSource.getToken())
                    .addOnCompleteListener(new LocationResolver(requester));
            return;
        }
        // Without permission, only the permission request is launched. Nothing here stops the
        // spinner on that path.
        requester.permissionLauncher.launch(permission);
    }
}
