/*
 * Runs a filter page that edits a filter request and hands it back to its caller. The subclass
 * supplies the starting request and the filter views, and the reset button is enabled only while
 * the request reports active filters. Reset clears both the request and the subclass's views;
 * apply stores the request as a Parcelable under KEY_REQ_PARAMETER, sets RESULT_OK and finishes. A
 * window-insets listener sizes the status and navigation bar backgrounds for edge-to-edge display.
 */
package com.pelvivio.aps.meetmobile.search;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.eventdetails.callbacks.FragmentActionRunner;

import com.pelvivio.aps.meetmobile.lib.basic.view.activity.BaseActivity;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.IFilterReq;
import com.pelvivio.aps.meetmobile.search.view.SubPageTitleView;

import edgetoedge.EdgeToEdgeEnabler;

public abstract class BasicSearchFilterActivity<T extends IFilterReq> extends BaseActivity {
    /**
     * Extras key under which apply returns the edited request; the caller reads it back from the
     * result extras.
     */
    public static final String KEY_REQ_PARAMETER = "KEY_REQ_PARAMETER";

    private ViewGroup filtersLayout;
    /**
     * The same object is reset by the reset button and returned on apply.
     */
    protected T filterData;

    private View btnReset;
    private View mainLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity_basic_search_filter);
        filterData = readDefaultValueFromBundle();
        // With no starting request the screen stays bare: no buttons, filters layout or insets
        // listener are wired, so addFilterView and refreshResetBtn rely on a non-null value here.
        if (filterData == null) {
            return;
        }
        SubPageTitleView titleView = findViewById(R.id.title_view);
        titleView.init(new FragmentActionRunner(this, 2));
        btnReset = findViewById(R.id.btn_reset);
        btnReset.setOnClickListener(v -> {
            filterData.resetFilter();
            resetFilters(filterData);
            // After a reset nothing is active, so the button disables itself until refreshResetBtn
            // enables it again.
            v.setEnabled(false);
        });
        btnReset.setEnabled(filterData.hasFilter());
        findViewById(R.id.btn_apply).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // This compiles only because IFilterReq requests are Parcelable; the receiver reads
            // them back from these extras.
            bundle.putParcelable(KEY_REQ_PARAMETER, filterData);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        });
        filtersLayout = findViewById(R.id.filters_layout);
        setupEdgeToEdge();
    }

    private void setupEdgeToEdge() {
        EdgeToEdgeEnabler.enable(this);
        View statusBg = findViewById(R.id.status_bar_bg);
        View navigationBg = findViewById(R.id.nav_bar_bg);
        
        mainLayout = findViewById(R.id.main_layout);
        // Layouts without a main_layout view get edge-to-edge enabled but no insets handling.
        if (mainLayout == null) {
            return;
        }

        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, (v, windowInsets) -> applyWindowInsets(this, statusBg, navigationBg, v, windowInsets));

    }

    @Override
    public void onDestroy() {
        if (mainLayout != null) {
            // Detaches the listener, whose lambda holds this activity and the two background
            // views.
            ViewCompat.setOnApplyWindowInsetsListener(mainLayout, null);
            mainLayout = null;
        }
        super.onDestroy();
    }

    public void addFilterView(View filterView) {
        // Full width, wrap-content height and weight 0, so each filter takes only its own height.
        filtersLayout.addView(filterView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
    }

    public abstract T readDefaultValueFromBundle();

    public abstract void initFilterViews(T data);

    public abstract void resetFilters(T data);

    public void refreshResetBtn() {
        // Re-reads hasFilter so the reset button matches the request after a change.
        btnReset.setEnabled(filterData.hasFilter());
    }

    /** The window-insets listener of the screen's main layout (also ActionDispatcher kind 3). */
    public static WindowInsetsCompat applyWindowInsets(BasicSearchFilterActivity activity, View statusBg, View navigationBg, View v, WindowInsetsCompat windowInsets) {
        // Bar insets are capped at a quarter of the screen height: on a 2400 px tall display
        // maxHeight is 600, so a status inset of 80 stays 80, while anything above 600 is cut to
        // 600.
        int maxHeight = activity.getResources().getDisplayMetrics().heightPixels / 4;

        // 1: 状态栏, 2: 导航栏, 519: 左右两侧需要避让的系统区域
        int statusHeight = Math.min(windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top, maxHeight);
        int navigationHeight = Math.min(windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom, maxHeight);
        Insets cutOut = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());

        // Only the left and right edges of the combined bars-and-cutout insets become padding; top
        // and bottom stay 0 because the two background views fill those areas.
        v.setPadding(cutOut.left, 0, cutOut.right, 0);

        if (statusBg != null) {
            ViewGroup.LayoutParams params = statusBg.getLayoutParams();
            params.height = statusHeight;
            statusBg.setLayoutParams(params);
            // The status strip takes the primary color and the navigation strip white, on every
            // insets pass.
            statusBg.setBackgroundColor(activity.getResources().getColor(R.color.v4_primary_color, null));
        }

        if (navigationBg != null) {
            ViewGroup.LayoutParams params = navigationBg.getLayoutParams();
            params.height = navigationHeight;
            navigationBg.setLayoutParams(params);
            navigationBg.setBackgroundColor(activity.getResources().getColor(R.color.white, null));
        }

        Window window = activity.getWindow();
        View decorView = activity.getWindow().getDecorView();
        // false selects light status bar icons, drawn over the primary-colored strip.
        new WindowInsetsControllerCompat(window, decorView).setAppearanceLightStatusBars(false);
        // Returned unconsumed, so child views still receive the same insets.
        return windowInsets;
    }
}
