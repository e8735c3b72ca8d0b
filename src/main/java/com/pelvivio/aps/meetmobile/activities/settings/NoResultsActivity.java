/*
 * Screen for the "not seeing your results" menu entry. It sets a bold custom title and a back icon
 * in the toolbar and embeds a SubscribeFragment in the no_results_subscription container. Before
 * the fragment is added, its presenter is built by SubscriptionController.create from a
 * DelegatingHandler tied to this activity. Edge-to-edge display is enabled last, with window
 * insets applied to main_layout.
 */
package com.pelvivio.aps.meetmobile.activities.settings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.data.DelegatingHandler;
import app.meet.ui.SubscriptionController;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.activities.BillingActivity;
import com.pelvivio.aps.meetmobile.fragments.SubscribeFragment;
import com.pelvivio.aps.meetmobile.search.SearchClickListener;
import com.google.gson.internal.b_2;

import edgetoedge.EdgeToEdgeHelper;

public class NoResultsActivity extends BillingActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.more_activity_no_results);

        Toolbar toolbar = this.findViewById(R.id.toolbar);
        super.setSupportActionBar(toolbar);

        TextView titleName = new TextView(this);
        titleName.setText(R.string.v3_menu_not_seeing_your_results);
        titleName.setTextColor(getResources().getColor(R.color.light_black, null));
        titleName.setTextSize(18);

        Typeface typeface = ResourcesCompat.getFont(this, R.font.active_bold);
        Typeface customTypeface = Typeface.create(typeface, Typeface.NORMAL);
        titleName.setTypeface(customTypeface);

        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleName.setLayoutParams(layoutParams);

        // Removes the toolbar's children so the custom title is its only view, and the default
        // title is switched off.
        toolbar.removeAllViews();
        toolbar.addView(titleName);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(AppCompatResources.getDrawable(this, R.drawable.arrow_left_blue));
        toolbar.setNavigationOnClickListener(new SearchClickListener(this, 4));

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        DelegatingHandler itemView = new
                DelegatingHandler(this, 1);

        SubscribeFragment fragment = new SubscribeFragment();
        // The presenter is assigned before the transaction is committed, so it is in place when
        // the fragment's lifecycle begins.
        fragment.presenter = SubscriptionController.create(null, itemView, fragment);
        transaction.replace(R.id.no_results_subscription, fragment, null);
        // commitAllowingStateLoss lets the commit go through even after state has been saved. In
        // that case the transaction may not be restored when the activity is recreated.
        transaction.commitAllowingStateLoss();

        EdgeToEdgeHelper.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_layout), new b_2(this, 3));
    }
}
