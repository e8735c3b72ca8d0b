/*
 * Shows one meet's header (name, dates, facility, address) above a list of its events in progress,
 * with header sections and a map icon that lead elsewhere. onCreate builds the views and a looping
 * spin animation. onResume loads the meet by the inherited meetId, fills the header, may divert to
 * an advertisement, and then loads the event rows. Sync status 3 reruns onResume to requery.
 * During a refresh, onLoadingUpdated and onRefreshFinished swap between two spinner images, and
 * the shared animating flag tells onRefreshComplete whether to keep that swap in step.
 */
package com.pelvivio.aps.meetmobile.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Meet;
import com.pelvivio.aps.meetmobile.data.rows.EventRow;
import com.pelvivio.aps.meetmobile.sync.FavoriteIds;
import com.pelvivio.aps.meetmobile.sync.SyncRequest;
import com.pelvivio.aps.meetmobile.storage.MeetQueries;
import com.pelvivio.aps.meetmobile.storage.QueryBuilder;
import com.pelvivio.aps.meetmobile.widget.MeetMobileActionBar;

import java.util.ArrayList;
import java.util.List;

public class MeetProgramActivity extends SyncDataActivity {

	private static final String TAG5 = MeetMobileBaseActivity.class.getSimpleName();
	Meet meet;
	private MeetMobileActionBar actionBar;
	private TextView titleView;
	private TextView dateView;
	private TextView facilityView;
	private TextView addressView;
	private TextView cityView;
	private ListView eventList;
	private RelativeLayout inProgressLayout;
	private View eventsLayout;
	private View swimmersLayout;
	private View teamsLayout;
	private View meetResultsLayout;
	private View animationLayout;
	private ImageView animationImage;
	private ImageView animationImageAlt;
	private RotateAnimation rotateAnimation;
	/**
	 * Raw list of EventRow, null until the first onRefreshComplete, which replaces it with a fresh
	 * list each time; the spinner methods treat null and empty alike.
	 */
	private List eventRows;
	private ImageView mapIcon;
	/**
	 * True between onLoadingUpdated and onRefreshFinished; onRefreshComplete only touches the
	 * spinner views while it is set.
	 */
	private boolean animating = false;

	public MeetProgramActivity() {
		super();
		// Turns on the inherited purchase check; onResume does nothing while purchasePending is
		// set.
		this.purchaseCheckEnabled = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// inflate layout
		setContentView(R.layout.meet_program_layout);

		actionBar = (MeetMobileActionBar) findViewById(R.id.actionBar);
		actionBar.setLabel(R.string.meet_program);

		// Configure header list item view
		LinearLayout header = (LinearLayout) getLayoutInflater().inflate(R.layout.meet_program_info_layout, null);
		// These views are looked up in the activity's content view, not in the inflated header, so
		// they must exist in meet_program_layout itself.
		titleView = (TextView) findViewById(R.id.textViewMeetProgramTitle);
		dateView = (TextView) findViewById(R.id.textViewMeetProgramDate);
		facilityView = (TextView) findViewById(R.id.textViewMeetProgramLocationFacility);
		addressView = (TextView) findViewById(R.id.textViewMeetProgramLocationAddress);
		cityView = (TextView) findViewById(R.id.textViewMeetProgramLocationCity);
		mapIcon = (ImageView) findViewById(R.id.imageViewIconMap);

		inProgressLayout = (RelativeLayout) header.findViewById(R.id.relativeLayoutMeetProgramInProgress);
		eventsLayout = header.findViewById(R.id.relativeLayoutMeetProgramEvents);
		swimmersLayout = header.findViewById(R.id.relativeLayoutMeetProgramSwimmers);
		teamsLayout = header.findViewById(R.id.relativeLayoutMeetProgramTeams);
		meetResultsLayout = header.findViewById(R.id.relativeLayoutMeetProgramMeetResults);
		animationLayout = header.findViewById(R.id.relativeLayoutMeetProgramAnimation);
		animationImage = (ImageView) header.findViewById(R.id.imageViewMeetProgramAnimation);
		animationImageAlt = (ImageView) header.findViewById(R.id.imageViewMeetProgramAnimationA);

		eventList = (ListView) findViewById(R.id.listViewMeetMeetProgramEventInProgress);
		// The header is added before any adapter is set (that happens in onRefreshComplete), which
		// older ListView versions require.
		eventList.addHeaderView(header, null, true);
		eventList.setItemsCanFocus(true);
		registerListState(eventList, false);

		// Create rotate animation
		rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatMode(1);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setDuration(800);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!this.purchasePending) {

			// A -1 id still runs the query below; if no meet row comes back, the activity
			// finishes.
			if (meetId == -1) {
				Log.e(TAG5, "Miss meet id.");
				FavoriteIds.onMissingMeet(this);
			} else {
				FavoriteIds.setCurrentMeet(meetId);
			}
			
			animating = false;
			QueryBuilder aQuery = new QueryBuilder();
			aQuery.setQuery(MeetQueries.meetById(String.valueOf(meetId)));

			Cursor c = this.queryCursor(aQuery);
			// The cursor is closed on both branches; only the first row is used to build the meet.
			if (c.moveToFirst()) {
				meet = new Meet(c);
				c.close();
				// Section click listeners
				eventsLayout.setOnClickListener(new MeetProgramEventsClickListener(this));
				swimmersLayout.setOnClickListener(new MeetProgramSwimmersClickListener(this));
				teamsLayout.setOnClickListener(new MeetProgramTeamsClickListener(this));
				meetResultsLayout.setOnClickListener(new MeetProgramResultsClickListener(this));
				titleView.setText(meet.getName());
				// The date range is shown only when both timestamps are positive; otherwise the
				// line is blanked.
				if (meet.getStartDate() > 0 && meet.getEndDate() > 0) {
					dateView.setText(meet.getDateRange(getString(R.string.date_range_separator)));
				} else {
					dateView.setText("");
				}
				facilityView.setText(meet.getFacility());
				String streetAdddress = meet.getStreetAddress();
				if (!TextUtils.isEmpty(streetAdddress)) {
					addressView.setVisibility(View.VISIBLE);
					addressView.setText(streetAdddress);
				} else {
					addressView.setVisibility(View.GONE);
				}
				// Example: city "Austin", state "TX", zip null gives "Austin, TX "; all three null
				// gives a single space.
				cityView.setText((meet.getCity()==null?"":meet.getCity()+", ")+(meet.getState()==null?"":meet.getState())+" "+(meet.getZip()==null?"":meet.getZip()));
			
				// Map listener
				mapIcon.setOnClickListener(new MeetProgramMapClickListener(this));
			} else {
				c.close();
				Log.e(TAG5, "missing essential domain object, finish it.");
				// finish() does not return, so the rest of this method still runs;
				// onRefreshComplete skips its work whenever meet is null.
				finish();
			}

			// Start activity to show advertisement
			boolean showAd = false;
			// The advertisement is shown only when there is no productId and FavoriteIds allows
			// it; returning early skips loading events and restoring list state until onResume
			// runs again after the ad activity returns.
			if (this.productId == null) {
				if (FavoriteIds.shouldShowAdvertisement()) {
					startActivityForResult(new Intent().setClass(this, AdvertisementActivity.class), 0);
					showAd = true;
				}
			}
			if (showAd) {
				return;
			}
			onRefreshComplete();
			restoreListStates();
		}
	}

	@Override
	protected final void collectSyncRequests(List requests) {
		// One request refreshes this meet; putSyncExtras sends the same action and id.
		requests.add(new SyncRequest(meetId, "getMeetById"));
	}

	@SuppressWarnings("unchecked")
	private void onRefreshComplete() {
		if (meet != null) {
			QueryBuilder aQuery = new QueryBuilder();
			aQuery.setQuery(MeetQueries.eventsInProgress(String.valueOf(meetId)));
			// Events are ordered by their number column.
			aQuery.addOrderBy("number", true);
			Cursor c = this.queryCursor(aQuery);
			// The in-progress banner appears only when at least one event row exists; while a
			// refresh is animating, the spinner moves between the standalone layout and the
			// alternate image to match.
			if (c.getCount() > 0) {
				// Show in progress
				if(animating){
					animationLayout.setVisibility(View.GONE);
					animationImageAlt.setVisibility(View.VISIBLE);
				}
				inProgressLayout.setVisibility(View.VISIBLE);
			} else {
				// Stop animation
				if(animating){
					animationLayout.setVisibility(View.VISIBLE);
					animationImageAlt.setVisibility(View.GONE);
				}
				
				inProgressLayout.setVisibility(View.GONE);
			}
			eventRows = new ArrayList();
			if (c.moveToFirst()) {
				while (!c.isAfterLast()) {
					eventRows.add(new EventRow(c));
					c.moveToNext();
				}
			}
			c.close();
			// A new adapter is built on every call, and it also serves as the item click listener.
			MeetProgramEventAdapter adapter = new MeetProgramEventAdapter(MeetProgramActivity.this, eventRows);
			eventList.setAdapter(adapter);
			eventList.setOnItemClickListener(adapter);
			eventList.setFastScrollEnabled(true);
		}
	}

	@Override
	protected final void putSyncExtras(Intent argIntent) {
		// The action and id arrays are parallel: index 0 pairs getMeetById with meetId.
		argIntent.putExtra("EXTRA_ACTION_ARRAY", new String[] { "getMeetById" });
		argIntent.putExtra("EXTRA_ID_ARRAY", new long[] { meetId });
	}

	@Override
	public final void onSyncStatus(int updateType, Bundle data) {
		super.onSyncStatus(updateType, data);

		// Status 3 reruns onResume, so the header and event list are requeried from storage.
		if (updateType == 3) {
			onResume();
		}
	}

	@Override
	protected final void finishWithCancel() {
		// Do nothing
	}

	@Override
	protected final void onLoadingUpdated() {
		animating = true;
		// With no rows loaded, the standalone animation layout spins; otherwise the alternate
		// image inside the header spins.
		if(eventRows ==null || eventRows.size()==0){
			animationLayout.setVisibility(View.VISIBLE);
			animationImageAlt.setVisibility(View.GONE);
		}else{
			animationLayout.setVisibility(View.GONE);
			animationImageAlt.setVisibility(View.VISIBLE);
		}
		
		// Both images share one RotateAnimation instance.
		animationImage.startAnimation(rotateAnimation);
		animationImageAlt.startAnimation(rotateAnimation);
	}

	@Override
	protected final void onRefreshFinished() {
		animating = false;
		if(eventRows ==null  || eventRows.size()==0){
			animationLayout.setVisibility(View.GONE);
			animationImageAlt.setVisibility(View.VISIBLE);
		}else{
			animationLayout.setVisibility(View.VISIBLE);
			animationImageAlt.setVisibility(View.GONE);
		}
		

		// Whichever branch ran above, both spinner containers end hidden and their animations
		// detached.
		animationLayout.setVisibility(View.GONE);
		animationImage.setAnimation(null);
		animationImageAlt.setAnimation(null);
		animationImageAlt.setVisibility(View.GONE);
		

	}
}
