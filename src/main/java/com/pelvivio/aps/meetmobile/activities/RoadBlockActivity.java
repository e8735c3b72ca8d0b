/*
 * Inflates the roadblock layout and gives each of its two buttons, cancel and update, a listener
 * that holds this activity.
 */
package com.pelvivio.aps.meetmobile.activities;

import android.os.Bundle;
import android.widget.Button;

import com.pelvivio.aps.meetmobile.R;

public class RoadBlockActivity extends MeetMobileBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roadblock_layout);

		((Button) findViewById(R.id.buttonRoadblockCancel))
				.setOnClickListener(new RoadBlockCancelListener(this));
		((Button) findViewById(R.id.buttonRoadblockUpdate))
				.setOnClickListener(new RoadBlockUpdateListener(this));
	}
}
