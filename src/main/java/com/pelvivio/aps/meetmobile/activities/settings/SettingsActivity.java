/*
 * Shows the settings screen: onCreate sets a custom toolbar title, attaches a SettingsAdapter to
 * the more_list RecyclerView, registers a result launcher, shows the version name and turns on
 * edge-to-edge insets. Menu rows come from buildMenuItems, which reads the SubscriptionManager
 * singleton and a remote config flag, and the list is rebuilt in both onCreate and onResume. Row
 * and toolbar clicks go to listener objects that receive this activity.
 */
package com.pelvivio.aps.meetmobile.activities.settings;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.lib.basic.view.activity.BaseActivity;
import com.pelvivio.aps.meetmobile.search.view.MultiActionClickListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.billing.subscription.SubscriptionRepository;
import app.billing.subscription.SubscriptionManager;

import androidx.activity.result.ActivityResultLauncher;

import edgetoedge.EdgeToEdgeHelper;


import java.util.ArrayList;

import menu.ResultsHelpListener;
import menu.SettingsAdapter;
import menu.SettingsClickListener;
import menu.SettingsItem;
import menu.SettingsResultCallback;

public class SettingsActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Created in onCreate, which the lifecycle runs before onResume reads it; its items list is
     * swapped whole on each rebuild.
     */
    public SettingsAdapter moreListAdapter;

    /**
     * Registered in onCreate because androidx requires registerForActivityResult before the
     * activity starts; results go to a SettingsResultCallback.
     */
    public ActivityResultLauncher resultLauncher;

    /**
     * Builds the rows in display order, and rows made from a string id alone act as section
     * headers. For example, a valid subscription with isEnableAds false gives 10 rows. No
     * subscription with isEnableAds true gives 12, with restore replacing manage and the two
     * shopping rows added.
     */
    public final ArrayList<SettingsItem> buildMenuItems() {
        SubscriptionManager manager = SubscriptionManager.getInstance();
        boolean showResultsHelp = manager.hasValidSubscription();

        ArrayList<SettingsItem> menuItems = new ArrayList<>();
        menuItems.add(new SettingsItem(R.string.menu_item_subscription));
        menuItems.add(new SettingsItem(R.string.v3_menu_google_account, new SettingsClickListener(this, 3), 0));
        menuItems.add(new SettingsItem(R.string.v3_menu_not_seeing_your_results,
                new ResultsHelpListener(this, showResultsHelp), 0));
        if (!showResultsHelp) {
            menuItems.add(new SettingsItem(R.string.v3_menu_restore, new SettingsClickListener(this, 4)));
        } else {
            // The cast expects the checker's repository to be a SubscriptionRepository; any other
            // type throws ClassCastException.
            SubscriptionRepository subscriptionChecker = (SubscriptionRepository) manager.checker.subscriptionRepository;
            String activeProductId = subscriptionChecker.activeProductId;
            // A non-empty product id gives a manage link formatted from that id and the app's
            // package name; a null or empty id falls back to the general subscriptions string.
            String manageUrl = (activeProductId != null && !activeProductId.isEmpty()) ?
                    getString(R.string.google_play_manage_subscription, activeProductId,
                            MeetMobileApplication.instance.getPackageName()) :
                    getString(R.string.google_play_subscriptions);
            menuItems.add(new SettingsItem(R.string.v3_menu_manage_subscription,
                    new MultiActionClickListener(3, this, manageUrl)));
        }
        // The shopping section appears only while the remote config flag isEnableAds reads true.
        if (FirebaseRemoteConfig.getInstance().getBoolean("isEnableAds")) {
            menuItems.add(new SettingsItem(R.string.menu_item_shopping));
            menuItems.add(new SettingsItem(R.string.menu_shop_speedo, new SettingsClickListener(this, 5)));
        }
        menuItems.add(new SettingsItem(R.string.menu_item_general));
        menuItems.add(new SettingsItem(R.string.v3_menu_help_center, new SettingsClickListener(this, 6), 0));
        menuItems.add(new SettingsItem(R.string.v3_menu_about, new SettingsClickListener(this, 7), 0));
        menuItems.add(new SettingsItem(R.string.v3_menu_terms_and_conditions, new SettingsClickListener(this, 8), 0));
        menuItems.add(new SettingsItem(R.string.v3_menu_other_apps, new SettingsClickListener(this, 0), 0));
        menuItems.add(new SettingsItem(R.string.v3_menu_feedback, new SettingsClickListener(this, 1)));
        return menuItems;
    }

    /**
     * resolveActivity is null when no app handles ACTION_VIEW for the uri; skipping startActivity
     * then avoids ActivityNotFoundException, and the call does nothing.
     */
    public final void openUri(Uri uri) {
        Intent intentPlayStore = new Intent(Intent.ACTION_VIEW);
        intentPlayStore.setData(uri);
        if (intentPlayStore.resolveActivity(getPackageManager()) != null) {
            startActivity(intentPlayStore);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = new TextView(this);

        title.setText(R.string.v3_menu_settings);
        title.setTextColor(getResources().getColor(R.color.light_black, null));
        title.setTextSize(18);
        title.setTypeface(Typeface.create(ResourcesCompat.getFont(this, R.font.active_bold), Typeface.NORMAL));
        title.setLayoutParams(new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT));
        // Old toolbar children are removed so the custom title is the only view added, and the
        // action bar's own title is hidden below.
        toolbar.removeAllViews();
        toolbar.addView(title);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.arrow_left_blue));
        toolbar.setNavigationOnClickListener(new SettingsClickListener(this, 2));

        RecyclerView moreList = findViewById(R.id.more_list);

        moreListAdapter = new SettingsAdapter(getLayoutInflater(), DEFAULT_INDEX);
        moreList.setAdapter(moreListAdapter);

        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new SettingsResultCallback(this)
        );

        TextView version = findViewById(R.id.version);
        version.setText(getString(R.string.version_format, MeetMobileApplication.instance.getVersionName()));

        // notifyDataSetChanged redraws every row because the whole list object was replaced.
        moreListAdapter.items = buildMenuItems();
        moreListAdapter.notifyDataSetChanged();
        EdgeToEdgeHelper.enable(this);
        // A second SettingsResultCallback instance handles window insets for main_layout.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_layout),
                new SettingsResultCallback(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilding on each resume keeps the subscription and shopping rows current after
        // returning from another screen; on first launch the list is thus built twice.
        moreListAdapter.items = buildMenuItems();
        moreListAdapter.notifyDataSetChanged();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
