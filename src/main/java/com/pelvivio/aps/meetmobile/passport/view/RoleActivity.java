/*
 * Screen for choosing user roles from a list of every RoleType. onCreate seeds the view model's
 * role list and selected positions from the profile held in Config2.cache, builds a toolbar with a
 * custom title, and wires the list, apply button and navigation handlers. It then subscribes
 * observers to the view model's selection, success, error and loading data. Selection is stored as
 * positions into RoleType.values(), which is the order the adapter is built from, so the two must
 * stay aligned.
 */
package com.pelvivio.aps.meetmobile.passport.view;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.content.ContextCompat;
import app.eventdetails.adapter.MultiTypeAdapter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.lib.basic.view.activity.BaseActivity;
import com.pelvivio.aps.meetmobile.passport.data.RoleType;
import com.pelvivio.aps.meetmobile.passport.data.UserProfile;

import app.core2.Config2;


import app.passport.ui.MultiActionCallback;
import roleui.RoleObserver;
import app.passport.ui.RoleSaveClickListener;
import roleui.RoleViewModel;

import app.multi.MultiHandler;

import edgetoedge.EdgeToEdgeHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RoleActivity extends BaseActivity {

    /**
     * Zero means no title resource was passed; onCreate then falls back to the my_role string.
     */
    public static final int defaultTitle = 0;
    public TextView applyButton;
    public View mainLayout;
    public MultiTypeAdapter roleAdapter;

    public RoleViewModel viewModel;

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore touch events, so passing false blocks all input
     * on this screen until it is called again with true.
     */
    public final void setTouchable(boolean enable) {
        if (enable) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role);

        viewModel = (RoleViewModel) new ViewModelProvider(this).get(RoleViewModel.class);
        // A missing extra means false; the flag is kept on the view model, which survives
        // configuration changes.
        boolean createRole = getIntent().getBooleanExtra("ARGS_CREATE_ROLE", false);
        viewModel.createMode = createRole;

        MutableLiveData roleList = viewModel.roles;
        MutableLiveData roleSelections = viewModel.selection;

        MultiHandler holder = Config2.cache;
        // With no cached holder both values start empty, which later leaves the apply button
        // disabled.
        if (holder == null) {
            roleList.setValue(new ArrayList<>());
            roleSelections.setValue(new HashSet<>());
        } else {
            UserProfile profile = (UserProfile) holder.second;
            List<RoleType> types = new ArrayList<>();
            if (profile != null && profile.getRoles() != null) {
                // Role strings that match no RoleType are dropped rather than stored as null.
                for (String role : profile.getRoles()) {
                    RoleType type = RoleType.fromValue(role);
                    if (type != null) types.add(type);
                }
            }
            roleList.setValue(types);

            Set<Integer> selectedIndexes = new HashSet<>();
            RoleType[] values = RoleType.values();
            // Converts roles to positions in RoleType.values(); for example roles ["COACH", "FAN"]
            // give types [COACH, FAN] and positions {1, 3}.
            for (int i = 0; i < values.length; i++) {
                RoleType roleType = values[i];
                if (types.contains(roleType)) {
                    selectedIndexes.add(i);
                }
            }

            roleSelections.setValue(selectedIndexes);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        int title = getIntent().getIntExtra("ARGS_TITLE_RESOURCE", defaultTitle);

        // custom TextView to use the bold title font
        TextView titleView = new TextView(this);
        // Any positive resource id from the intent wins; zero or a negative value uses my_role.
        titleView.setText(title > 0 ? title : R.string.my_role);

        titleView.setTextColor(getResources().getColor(R.color.light_black, null));
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.create(ResourcesCompat.getFont(this, R.font.active_bold), Typeface.NORMAL));

        titleView.setLayoutParams(new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT));
        // Removing existing children first keeps this TextView as the toolbar's only custom view,
        // and disabling the action bar title below stops a second title from showing.
        toolbar.removeAllViews();
        toolbar.addView(titleView);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.arrow_left_blue));
        toolbar.setNavigationOnClickListener(new RoleSaveClickListener(this, 0));

        RecyclerView roleListView = findViewById(R.id.recyclerViewRoles);

        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        roleListView.setLayoutManager(manager);

        // The adapter lists every RoleType in declaration order, which is the order the selection
        // positions refer to.
        roleAdapter = new MultiTypeAdapter(this, RoleType.values());
        roleListView.setAdapter(roleAdapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, RecyclerView.VERTICAL);

        Drawable divider = ContextCompat.getDrawable(this, R.drawable.divider_20dp);
        // If the drawable is missing, DividerItemDecoration keeps its default divider.
        if (divider != null) {
            itemDecoration.setDrawable(divider);
        }

        roleListView.addItemDecoration(itemDecoration);
        roleListView.clearFocus();

        viewModel.selection.observe(this, new RoleObserver(this, 0));

        applyButton = findViewById(R.id.buttonApply);
        applyButton.setOnClickListener(new RoleSaveClickListener(this, 1));

        // The initial enabled state is computed directly because the selection was set above; an
        // empty or absent selection shows the button at 40% opacity and disables it.
        Set<Integer> value = (Set<Integer>) viewModel.selection.getValue();
        boolean enabled = value != null && !value.isEmpty();
        applyButton.setAlpha(enabled ? 1.0f : 0.4f);
        applyButton.setEnabled(enabled);

        viewModel.selection.observe(this, new RoleObserver(this, 1));
        viewModel.success.observe(this, new RoleObserver(this, 2));
        viewModel.errorMessage.observe(this, new RoleObserver(this, 3));
        viewModel.loading.observe(this, new RoleObserver(this, 4));

        EdgeToEdgeHelper.enable(this);
        mainLayout = findViewById(R.id.main_layout);
        // The insets listener holds this activity; onDestroy removes it.
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, new MultiActionCallback(this, 0));

    }

    @Override
    public final void onDestroy() {
        // Detaching the insets listener and dropping the view reference before super.onDestroy
        // stops the view from pointing back into a destroyed activity.
        if (mainLayout != null) {
            ViewCompat.setOnApplyWindowInsetsListener(mainLayout, null);
            mainLayout = null;
        }

        super.onDestroy();
    }
}
