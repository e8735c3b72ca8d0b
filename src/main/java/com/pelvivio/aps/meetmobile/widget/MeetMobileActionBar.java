package com.pelvivio.aps.meetmobile.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;

import java.text.SimpleDateFormat;

/**
 * Meet Mobile action bar layout
 *
 */
public class MeetMobileActionBar extends RelativeLayout {

	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm a.");
	
	private TextView label;
	
	private Button homeButton;
	
	private Button button1;
	
	private Button button2;

	/** used to get resources **/
	Context context;
	
	/**
	 * Meet Mobile Action Bar constructor
	 * 
	 * @param context context
	 * @param attrs attribute set
	 */
	public MeetMobileActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		
		final LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.action_bar_layout, this);

		label = (TextView) findViewById(R.id.textViewActionBarLabel);
		
		homeButton = (Button) findViewById(R.id.buttonActionBarHome);
		// Puts the home icon on the left; zeros leave the other sides without a drawable.
		homeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.action_bar_home,0,0,0);
		
		homeButton.setOnClickListener(new HomeClickListener(this));
		
		button1 = (Button) findViewById(R.id.buttonActionBar1);
		
		button2 = (Button) findViewById(R.id.buttonActionBar2);
	}

	/**
	 * Set the action bar's label
	 * 
	 * @param text label
	 */
	public final void setLabel(String text) {
		setLabel(text, true);
	}

	/**
	 * Set the action bar's label
	 * 
	 * @param text label
	 * @param isLarge <code>true</code>/<code>false</code> for large/small label
	 */
	public final void setLabel(String text, boolean isLarge) {
		
		if (isLarge) {
			// getDimension already returns pixels, so the size is set in PX units to avoid scaling
			// it a second time.
			this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.action_bar_label_font_size_large));
			this.label.setTypeface(null, Typeface.BOLD);
		} else {
			this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.action_bar_label_font_size_small));
			this.label.setTypeface(null, Typeface.NORMAL);
		}
		
		this.label.setText(text);
	}

	/**
	 * Set the action bar's label
	 * 
	 * @param resId resource id for the label string
	 */
	public final void setLabel(int resId) {
		
		// This overload always uses the large bold style, and getDimensionPixelSize rounds the
		// size to whole pixels.
		this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(R.dimen.action_bar_label_font_size_large));
		this.label.setTypeface(null, Typeface.BOLD);
		
		this.label.setText(resId);
	}

	/**
	 * Configure button 1
	 * 
	 * @param configObject {@link ActionBarButtonConfig}
	 */
	public final void configureButton1(ActionBarButtonConfig configObject) {
		
		// Showing the button also shows its separator. An icon resource id is applied after a
		// Drawable icon, so the id wins when both are set.
		this.button1 = (Button) this.findViewById(R.id.buttonActionBar1);
		
		this.findViewById(R.id.imageViewActionBarSeparator1).setVisibility(View.VISIBLE);
		this.button1.setVisibility(View.VISIBLE);

		if (configObject.getIcon() != null) {
			button1.setCompoundDrawablesWithIntrinsicBounds(configObject.getIcon(),null,null,null);
		}
		
		if (configObject.getIconResId() != 0) {
			button1.setCompoundDrawablesWithIntrinsicBounds(configObject.getIconResId(),0,0,0);
		}
		
		if (configObject.getText() != null) {
			this.button1.setText(configObject.getText());
		}
		
		// A text resource id is applied after plain text, so the id wins when both are set.
		if (configObject.getTextResId() != 0) {
			this.button1.setText(configObject.getTextResId());
		}
		
		// A null listener keeps whatever listener the button already has.
		if (configObject.getOnClickListener() != null) {
			this.button1.setOnClickListener(configObject.getOnClickListener());
		}
		
	}

	/**
	 * Configure button 2
	 * 
	 * @param configObject {@link ActionBarButtonConfig}
	 */
	public final void configureButton2(ActionBarButtonConfig configObject) {
		
		this.button2 = (Button) this.findViewById(R.id.buttonActionBar2);
		
		this.findViewById(R.id.imageViewActionBarSeparator2).setVisibility(View.VISIBLE);
		this.button2.setVisibility(View.VISIBLE);

		if (configObject.getIcon() != null) {
			button2.setCompoundDrawablesWithIntrinsicBounds(configObject.getIcon(),null,null,null);
		}
		
		if (configObject.getIconResId() != 0) {
			button2.setCompoundDrawablesWithIntrinsicBounds(configObject.getIconResId(),0,0,0);
		}
		
		if (configObject.getText() != null) {
			this.button2.setText(configObject.getText());
		}
		
		if (configObject.getTextResId() != 0) {
			this.button2.setText(configObject.getTextResId());
		}
		
		if (configObject.getOnClickListener() != null) {
			this.button2.setOnClickListener(configObject.getOnClickListener());
		}
		
	}

	/**
	 * Set the text of button 2 if it is not empty
	 * 
	 * @param text text
	 */
	public final void setButton2Text(String text) {
		
		// button2 is looked up in the constructor, so configureButton2 need not run first. Null or empty text
		// leaves the current text unchanged.
		if ((text != null) && (text.length() > 0)) {
			this.button2.setText(text);
		}
		
	}
}
