/*
 * Runs the keyword search screen. It inflates a data-bound layout and gets SearchVM from the
 * search feature's component, then switches between a history list and two result panels, meets
 * and swimmers, picked by a radio group. The search view drives the flow: onSearch hides history
 * and sends the keywords to the panel matching checkedId, onCleanInput goes back to history, and
 * onCheckedChanged moves the keywords across when the tab changes. An inset listener on the main
 * layout sizes the bar backgrounds, and onDestroy removes it, unbinds the layout and dismisses
 * open dialogs.
 */
package com.pelvivio.aps.meetmobile.search;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.pelvivio.aps.meetmobile.lib.basic.view.activity.BaseActivity;
import com.pelvivio.aps.meetmobile.search.adapter.SearchHistoryAdapter;
import com.pelvivio.aps.meetmobile.search.databinding.SearchActivitySearchBinding;
import com.pelvivio.aps.meetmobile.search.view.MMOSearchView;
import com.pelvivio.aps.meetmobile.search.vm.SearchVM;

import edgetoedge.EdgeToEdgeEnabler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.List;

public class SearchActivity extends BaseActivity
        implements MMOSearchView.ISearchParentView,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Set to null in onDestroy; each later callback copies it to a local and returns early when it
     * is null.
     */
    private SearchActivitySearchBinding binding;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Starts on the meet tab, so a search before any tab change goes to meetResult.
     */
    private int checkedId = R.id.btn_meet;

    private SearchVM viewModel;
    private View mainLayout;

    /**
     * Visits every fragment depth-first, dismissing each DialogFragment and then recursing into
     * any child manager that holds fragments, so nested dialogs close too. Dismissing with state
     * loss lets this run after state has been saved, as it does from onDestroy.
     */
    private void dismissDialogFragments(FragmentManager fragmentManager) {
        List<Fragment> fragmentList = fragmentManager.getFragments();
        for (Fragment item : fragmentList) {
            if (item instanceof DialogFragment) {
                ((DialogFragment)item).dismissAllowingStateLoss();
            }
            FragmentManager childMgr = item.getChildFragmentManager();
            if (!childMgr.getFragments().isEmpty())
                dismissDialogFragments(childMgr);
        }
    }

    /**
     * Needs viewModel to be set already, because the adapter is seeded from getSearchHistory.
     */
    private void initSearchHistory() {
        SearchActivitySearchBinding binding = this.binding;
        if (binding == null) return;
        // A tap on a history row copies its keywords into the search view, and a delete removes
        // the entry through the view model.
        this.historyAdapter = new SearchHistoryAdapter(
                viewModel.getSearchHistory(),
                this::deleteSearchHistoryEntry,
                (view, position, keywords) -> fillSearchInput(binding, view, position, keywords)
        );

        binding.historyList.setAdapter(this.historyAdapter);
        // The list shows only when there is at least one entry, for example hidden at 0 and shown
        // at 3.
        binding.historyList.setVisibility(historyAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public void deleteSearchHistoryEntry(String val) {
        viewModel.deleteSearchHistory(val);
    }

    /* Lifecycle */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding is made before the view model, and both exist before the result panels and
        // history are set up, so the init calls below can use them.
        this.binding = SearchActivitySearchBinding.inflate(getLayoutInflater());
        binding.setLifecycleOwner(this);
        binding.setActivity(this);
        SearchFeature feature = SearchFeature.getInstance();
        SearchVM.Factory factory = feature.component().provideSearchPlanBVM();
        this.viewModel = new ViewModelProvider(this, factory).get(SearchVM.class);
        setContentView(binding.getRoot());

        binding.swimmerResult.init(this);
        binding.meetResult.init(this);

        // init search history
        initSearchHistory();

        // Comes after setContentView, because it looks up views in the content layout.
        setupEdgeToEdge();
    }

    /**
     * The row and position from the adapter's tap are not used; only the keywords reach fillInput.
     */
    public static void fillSearchInput(SearchActivitySearchBinding binding, View ignoredRow, Integer ignoredPosition, String keywords) {
        binding.searchView.fillInput(keywords, true);
    }

    public WindowInsetsCompat applyEdgeToEdgeInsets(View statusBarBg, View navBarBg, View mainLayout, WindowInsetsCompat insets) {
        // Cap the status/nav bar colour views at 25% of the screen height
        int maxH = getResources().getDisplayMetrics().heightPixels / 4;
        int statusH = Math.min(insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, maxH);
        int navH    = Math.min(insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom, maxH);

        // Pad only left/right; top/bottom are covered by the bar background views
        Insets lr = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        mainLayout.setPadding(lr.left, 0, lr.right, 0);

        if (statusBarBg != null) {
            ViewGroup.LayoutParams lp = statusBarBg.getLayoutParams();
            lp.height = statusH;
            statusBarBg.setLayoutParams(lp);
            statusBarBg.setBackgroundColor(getResources().getColor(R.color.v4_primary_color, null));
        }

        if (navBarBg != null) {
            ViewGroup.LayoutParams lp = navBarBg.getLayoutParams();
            lp.height = navH;
            navBarBg.setLayoutParams(lp);
            navBarBg.setBackgroundColor(getResources().getColor(R.color.white, null));
        }

        // Update the system bar appearance through the window's insets controller
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        new WindowInsetsControllerCompat(window, decorView).setAppearanceLightStatusBars(false);

        // The insets are returned unchanged, so this listener only reads them.
        return insets;
    }

    private void setupEdgeToEdge() {
        // Enable edge-to-edge so we control all inset padding ourselves.
        EdgeToEdgeEnabler.enable(this);

        // The bar background views are optional; nothing is set up without the main layout
        View statusBarBg = findViewById(R.id.status_bar_bg);
        View navBarBg = findViewById(R.id.nav_bar_bg);
        this.mainLayout = findViewById(R.id.main_layout);
        // Kept in a field so that onDestroy can detach the listener from the same view.
        View mainLayout = this.mainLayout;
        if (mainLayout == null) {
            return;
        }

        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, (v, insets) ->
            applyEdgeToEdgeInsets(statusBarBg, navBarBg, v, insets)
        );
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SearchActivitySearchBinding binding = this.binding;
        if (binding == null) return;

        binding.historyList.setVisibility(View.VISIBLE);
        binding.tabs.setVisibility(View.GONE);

        binding.swimmerResult.setVisibility(View.GONE);
        binding.meetResult.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Everything bound to this activity is detached before unbind. Setting the field to null
        // makes any late callback return early.
        SearchActivitySearchBinding binding = this.binding;
        if (binding != null) {
            binding.tabs.setOnCheckedChangeListener(null);
            binding.searchView.clearFocus();
            binding.historyList.setAdapter(null);
            binding.meetResult.cancelAnimations();
            binding.swimmerResult.cancelAnimations();
            binding.meetResult.setVisibility(View.GONE);
            binding.swimmerResult.setVisibility(View.GONE);
            binding.setActivity(null);
            binding.unbind();
            this.binding = null;
        }

        // close all dialog
        FragmentManager dm = getSupportFragmentManager();
        dismissDialogFragments(dm);

        View mainLayout = this.mainLayout;
        if (mainLayout != null) {
            ViewCompat.setOnApplyWindowInsetsListener(mainLayout, null);
            this.mainLayout = null;
        }

        // The superclass is called last, after all local teardown.
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Clearing focus on pause drops the search view's focus whenever the screen is left.
        super.onPause();
        SearchActivitySearchBinding binding = this.binding;
        if (binding != null)
            binding.searchView.clearFocus();
    }

    /* ISearchParentView */

    @Override
    public void onCleanInput() {
        SearchActivitySearchBinding binding = this.binding;
        if (binding == null) return;

        binding.tabs.setVisibility(View.GONE);

        if (this.historyAdapter != null) {
            historyAdapter.setHistoryList(viewModel.getLatestSearchHistory());
            binding.historyList.setVisibility(historyAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        } else
            binding.historyList.setVisibility(View.GONE);

        binding.meetResult.setVisibility(View.GONE);
        binding.swimmerResult.setVisibility(View.GONE);
    }

    @Override
    public void onCancelClicked() {
        // Cancel behaves exactly like the back button.
        onBackPressed();
    }

    @Override
    public Disposable onSearch(String keywords) {
        SearchActivitySearchBinding binding = this.binding;
        if (binding == null) return Disposables.empty();

        binding.historyList.setVisibility(View.GONE);
        binding.tabs.setVisibility(View.VISIBLE);

        // Any checked id other than the meet button sends the search to the swimmer panel.
        if (checkedId == R.id.btn_meet) {
            return binding.meetResult.searchByKeywords(keywords);
        } else {
            return binding.swimmerResult.searchByKeywords(keywords);
        }
    }

    /* RadioGroup.OnCheckedChangeListener */

    @Override
    public void onCheckedChanged(RadioGroup group, int savedCheckId) {
        SearchActivitySearchBinding binding = this.binding;
        if (binding == null || savedCheckId == this.checkedId) return;

        this.checkedId = savedCheckId;
        if (savedCheckId == R.id.btn_meet) {
            binding.meetResult.show(binding.swimmerResult.getSearchKeywords());
            binding.swimmerResult.setVisibility(View.GONE);
        } else {
            binding.meetResult.setVisibility(View.GONE);
            binding.swimmerResult.show(binding.meetResult.getSearchKeywords());
        }
    }
}
