package com.pelvivio.aps.meetmobile.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.sync.FavoriteIds;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Meet Mobile bottom bar
 *
 */
public class MeetMobileBottomBar extends LinearLayout implements OnCheckedChangeListener {

	private static final SimpleDateFormat timeFormat12h = new SimpleDateFormat("h:mm a");
	
	private static final SimpleDateFormat timeFormat24h = new SimpleDateFormat("H:mm");
	
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("M/d/yy");

	private CheckBox favCheckBox;
	
	private CheckBox teamCheckBox;
	
	ImageView spinnerImage;
	
	private TextView updateTimeText;
	
	private RelativeLayout favLayout;
	
	private RelativeLayout teamLayout;
	
	RelativeLayout spinnerLayout;
	
	private boolean favEnabled;
	
	private boolean teamEnabled;
	
	private RotateAnimation spinnerAnimation;
	
	private OnCheckedChangeListener favCheckedListener = null;
	
	private OnCheckedChangeListener teamCheckedListener = null;
	
	private RefreshListener refreshListener;

	private Context context;
	
	BottomBarListener bottomBarListener;
	
	/**
	 * Construct a new MeetMobileBottomBar
	 * 
	 * @param context The context we're living in
	 * @param attrs the attribute set that defines this View
	 */
	public MeetMobileBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.bottom_bar_layout, this);
		
		this.favCheckBox = (CheckBox) findViewById(R.id.checkBoxBottomBarFav);
		this.teamCheckBox = (CheckBox) findViewById(R.id.checkBoxBottomBarTeam);
		
		this.spinnerImage = (ImageView) findViewById(R.id.imageViewBottomBarSpinner);
		
		this.updateTimeText = (TextView) findViewById(R.id.textViewBottomBarUpdateTime);
		
		this.favLayout = (RelativeLayout) findViewById(R.id.relativeLayoutBottomBarFav);
		this.teamLayout = (RelativeLayout) findViewById(R.id.relativeLayoutBottomBarTeam);
		this.spinnerLayout = (RelativeLayout) findViewById(R.id.relativeLayoutBottomBarSpinner);

		// Both boxes are cleared before this view registers as their listener, so setup raises no
		// callbacks.
		favCheckBox.setChecked(false);
		teamCheckBox.setChecked(false);
		
		// The flag already equals the argument, so setFavVisible changes nothing and the inflated
		// layout's state stands.
		this.favEnabled = true;
		this.setFavVisible(true);
		
		this.teamEnabled = true;
		this.setTeamVisible(true);
		
		this.favCheckBox.setOnCheckedChangeListener(this);
		this.teamCheckBox.setOnCheckedChangeListener(this);
		
		//build the spinner animation
		spinnerAnimation = new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		spinnerAnimation.setInterpolator(new LinearInterpolator());
		spinnerAnimation.setRepeatMode(Animation.RESTART);
		spinnerAnimation.setRepeatCount(Animation.INFINITE);
		//use 800 ms per rotation
		spinnerAnimation.setDuration(800);
		spinnerAnimation.setAnimationListener(new SpinnerAnimationListener(this));
		
		//when the spinner is clicked
		this.spinnerImage.setOnClickListener(new SpinnerClickListener(this));
		
		//when the layout surrounding the spinner is clicked
		this.spinnerLayout.setOnClickListener(new SpinnerLayoutClickListener(this));
	}

	/**
	 * Set last updated to be displayed in the bottom bar.
	 * The string will contain a time if the provided date time is recent; a date is displayed otherwise.
	 * 
	 * @param date When the data has been last updated
	 */
	public final void setLastUpdated(Date date) {

		String formattedDateTime;

		// When FavoriteIds.isRecent is false, the date is shown as month/day/two-digit year with
		// no leading zeros. Otherwise only the time is shown, following the device's 12- or
		// 24-hour setting, as in "9:05 PM" or "21:05".
		if (!FavoriteIds.isRecent(new Date(), date)) {
			formattedDateTime = dateFormat.format(date);
			this.updateTimeText.setText(this.context.getText(R.string.bottom_bar_last_updated) + " " + formattedDateTime);
		} else {
			//determine whether we are in 12 or 24 format and set the update time appropriately.
			if (DateFormat.is24HourFormat(this.context)) {
				formattedDateTime = timeFormat24h.format(date);
			} else {
				formattedDateTime = timeFormat12h.format(date);
			}

			this.updateTimeText.setText(this.context.getText(R.string.bottom_bar_last_updated) + " " + formattedDateTime);
		}
	}

	/**
	 * Show information that data is not available
	 */
	public final void showNotAvailable() {
		this.updateTimeText.setText(R.string.bottom_bar_not_available);
	}

	/**
	 * Set fav check box checked, only if its state differs
	 *
	 * @param isChecked checked
	 */
	public final void setFavChecked(Boolean isChecked) {
		
		// Comparing against the Boolean unboxes it, so a null argument throws
		// NullPointerException.
		if (this.favCheckBox.isChecked() != isChecked) {
			this.favCheckBox.setChecked(isChecked);
		}
	}

	/**
	 * Is fav checked?
	 *
	 * @return boolean
	 */
	public final boolean isFavChecked() {
		
		return this.favCheckBox.isChecked();
	}

	/**
	 * Set team check box checked, only if its state differs
	 *
	 * @param isChecked checked
	 */
	public final void setTeamChecked(Boolean isChecked) {
		
		if (this.teamCheckBox.isChecked() != isChecked) {
			this.teamCheckBox.setChecked(isChecked);
		}
	}

	/**
	 * Is team checked?
	 *
	 * @return boolean
	 */
	public final boolean isTeamChecked() {
		
		return this.teamCheckBox.isChecked();
	}

	/**
	 * Set fav and team check box, only where the state differs
	 * 
	 * @param isFavChecked fav checked
	 * @param isTeamChecked team checked
	 */
	public final void setChecked(Boolean isFavChecked, Boolean isTeamChecked) {
		
		// Each box is compared and set on its own, so only a box whose state differs is touched.
		if (this.favCheckBox.isChecked() != isFavChecked) {
			this.favCheckBox.setChecked(isFavChecked);
		}
		
		if (this.teamCheckBox.isChecked() != isTeamChecked) {
			this.teamCheckBox.setChecked(isTeamChecked);
		}
	}

	/**
	 * Set fav checkbox visible
	 *
	 * @param isVisible visible
	 */
	public final void setFavVisible(Boolean isVisible) {
		
		// Acts only when the state changes. Hiding uses INVISIBLE so the slot keeps its space and
		// shows a placeholder background; resource 0 clears that background.
		if (this.favEnabled != isVisible) {
			
			this.favEnabled = isVisible;
			if (this.favEnabled) {
				this.favCheckBox.setVisibility(VISIBLE);
				this.favLayout.setBackgroundResource(0);
			} else {
				this.favCheckBox.setVisibility(INVISIBLE);
				this.favLayout.setBackgroundResource(R.drawable.bottom_bar_fav_empty);
			}
			
		} 
	}

	/**
	 * Fav is visible?
	 *
	 * @return boolean
	 */
	public final boolean isFavVisible() {
		
		return this.favEnabled;
	}

	/**
	 * Set team checkbox visible
	 *
	 * @param isVisible visible
	 */
	public final void setTeamVisible(Boolean isVisible) {
		
		if (this.teamEnabled != isVisible) {
			
			this.teamEnabled = isVisible;
			if (this.teamEnabled) {
				this.teamCheckBox.setVisibility(VISIBLE);
				this.teamLayout.setBackgroundResource(0);
			} else {
				this.teamCheckBox.setVisibility(INVISIBLE);
				this.teamLayout.setBackgroundResource(R.drawable.bottom_bar_team_empty);
			}
		} 
	}

	/**
	 * Team is visible?
	 *
	 * @return boolean
	 */
	public final boolean isTeamVisible() {

		return this.teamEnabled;
	} 

	/**
	 * Set fav checked listener
	 *
	 * @param listener listener
	 */
	public final void setFavCheckedListener(OnCheckedChangeListener listener) {
		
		this.favCheckedListener = listener;
	}

	/**
	 * Set team checked listener
	 *
	 * @param listener listener
	 */
	public final void setTeamCheckedListener(OnCheckedChangeListener listener) {
		
		this.teamCheckedListener = listener;
	} 

	/**
	 * onCheckedChanged
	 *
	 * @param buttonView The compound button view whose state has changed.
	 * @param isChecked  The new checked state of buttonView.
	 *
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Changes are routed by box identity. Without a registered listener, a change is dropped.
		if (buttonView == this.favCheckBox) {
			
			if (this.favCheckedListener != null) {
				this.favCheckedListener.onCheckedChanged(buttonView, isChecked);
			}
			
		} else if (buttonView == this.teamCheckBox) {
			
			if (this.teamCheckedListener != null) {
				this.teamCheckedListener.onCheckedChanged(buttonView, isChecked);
			}
		} 
	}
	
	/**
	 * Sets the refresh listener
	 * 
	 * @param listener listener
	 */
	public final void setRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
	}
	
	/**
	 * starts the spinner animation
	 */
	public final void startSpinner() {
		this.spinnerImage.startAnimation(spinnerAnimation);
	}
	
	/**
	 * stops the spinner animation
	 */
	public final void stopSpinner() {
		//clear spinner animation
		this.spinnerImage.setAnimation(null);
		//reset the image
		this.spinnerImage.setImageResource(R.drawable.icon_spinny);
		//make spinner clickable again
		this.spinnerImage.setClickable(true);
		this.spinnerLayout.setClickable(true);
		
		if (bottomBarListener != null) {
			BottomBarListener listener = bottomBarListener;
		}
	}
	
	/**
	 * start a refresh
	 */
	public final void triggerRefresh() {
		if (this.refreshListener != null) {
			refreshListener.onRefresh();
		}
	}
	
	public final void hideCheckBoxes() {
		
		// GONE frees the space, unlike INVISIBLE in setFavVisible. favEnabled and teamEnabled are
		// left untouched, so isFavVisible and isTeamVisible can still return true.
		this.favCheckBox.setVisibility(View.GONE);
		this.teamCheckBox.setVisibility(View.GONE);
		
	}

	/**
	 * Set the margins for listview
	 * 
	 * @param listView ListView
	 */
	public final void setListBottomMargin(ListView listView) {
		
		// The update-time layout must have a background, or reading its height throws
		// NullPointerException.
		Drawable background = ((RelativeLayout) this.findViewById(R.id.relativeLayoutBottomBarUpdateTime)).getBackground();
		
		int pixelsToMove = background.getIntrinsicHeight();
		// The multiplication comes first so integer division truncates only once. A height of 63
		// gives 51 and 100 gives 80, and a missing intrinsic height of -1 gives 0.
		pixelsToMove = (pixelsToMove * 51 / 63); // scale the background height by 51/63
		
		// The list's parent must be a RelativeLayout, or this cast throws ClassCastException.
		RelativeLayout.LayoutParams layoutParameters = (RelativeLayout.LayoutParams) listView.getLayoutParams();
		layoutParameters.bottomMargin = pixelsToMove;
		listView.setLayoutParams(layoutParameters);
	}
}
