/*
 * Chooses the first screen from the launching intent, only on a fresh start, and pushes it through
 * pushFragment. The choice comes from the KEY_FRAGMENT extra, or from the meet program action. On
 * that same first start it marks a message read when KEY_MESSAGE_ID is present. On every creation
 * it switches to edge-to-edge layout and routes window insets on the root view to an
 * ActionDispatcher. On resume it may show a sign-in prompt. Before state is saved and on destroy,
 * it dismisses dialog fragments at every nesting level.
 */
package com.pelvivio.aps.meetmobile.v2.common.view;

import app.callback.ActionDispatcher;
import app.meet.ui.RepositoryHolder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.data.entity.UniqueTeam;
import com.pelvivio.aps.meetmobile.fragments.MeetProgramFragment;
import com.pelvivio.aps.meetmobile.fragments.SwimmerDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.SwimmersMeetsFragment;
import com.pelvivio.aps.meetmobile.fragments.TeamDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.TeamsMeetsFragment;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.EmptyResultObserver;
import com.pelvivio.aps.meetmobile.passport.view.PromptSignInDialogFragment;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.UniqueSwimmerResp;

import signin.SignInPolicy;

import java.util.Collections;
import java.util.List;

public class ContainerActivity extends BaseContainerActivity {

    /**
     * Holds the view that has the insets listener, so onDestroy can detach it.
     */
    public View rootLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // Shows the up arrow, whose android.R.id.home clicks the base class turns into a back
            // stack pop or finish.
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.v4_activity_container);

        // Skipped on recreation, because the FragmentManager restores the back stack itself and
        // pushing again would stack duplicate screens.
        if (savedInstanceState == null) {

            String fragmentKey = getIntent().getStringExtra("KEY_FRAGMENT");
            // Either the key or the action opens the meet program; a missing ARGS_MEET_ID gives
            // -1.
            if (TextUtils.equals(fragmentKey, "KEY_MEET_PROGRAM") || "com.pelvivio.aps.mmo.meet_program".equals(getIntent().getAction())) {
                final long meetId = getIntent().getLongExtra("ARGS_MEET_ID", -1L);
                pushFragment(MeetProgramFragment.newInstance(meetId));
            } else if (TextUtils.equals(fragmentKey, "KEY_SWIMMERS_MEETS")) {
                UniqueSwimmer uniqueSwimmer;
                // The intent must carry either ARGS_UNIQUE_SWIMMER_RESP, whose fields are copied
                // into a UniqueSwimmer, or ARGS_UNIQUE_SWIMMER itself, because the id is read
                // unconditionally below.
                if (getIntent().hasExtra("ARGS_UNIQUE_SWIMMER_RESP")) {
                    UniqueSwimmerResp uniqueSwimmerResp = getIntent().getParcelableExtra("ARGS_UNIQUE_SWIMMER_RESP");
                    //noinspection ConstantConditions
                    uniqueSwimmer = new UniqueSwimmer(
                            uniqueSwimmerResp.getId(),
                            uniqueSwimmerResp.getFirstName(),
                            uniqueSwimmerResp.getLastName(),
                            uniqueSwimmerResp.getAgeBirthOrSchoolYear(),
                            uniqueSwimmerResp.getGender(),
                            uniqueSwimmerResp.getTeamName(),
                            uniqueSwimmerResp.getTeamAbbrv(),
                            uniqueSwimmerResp.getTeamLsc(),
                            uniqueSwimmerResp.getHashKey());
                } else {
                    uniqueSwimmer = getIntent().getParcelableExtra("ARGS_UNIQUE_SWIMMER");
                }
                //noinspection ConstantConditions
                pushFragment(SwimmersMeetsFragment.newInstance(uniqueSwimmer.getId(), uniqueSwimmer, false));
            } else if (TextUtils.equals(fragmentKey, "KEY_TEAMS_MEETS")) {
                // The intent must carry ARGS_UNIQUE_TEAM, since its id is read directly.
                UniqueTeam uniqueTeam = getIntent().getParcelableExtra("ARGS_UNIQUE_TEAM");
                pushFragment(TeamsMeetsFragment.newInstance(uniqueTeam.getId(), uniqueTeam, true));
            } else if (TextUtils.equals(fragmentKey, "KEY_SWIMMER_DETAIL")) {
                // Each missing id extra defaults to -1.
                final long meetId = getIntent().getLongExtra("ARGS_MEET_ID", -1L);
                final long swimmerId = getIntent().getLongExtra("ARGS_SWIMMER_ID", -1L);
                final long uniqueSwimmerId = getIntent().getLongExtra("ARGS_UNIQUE_SWIMMER_ID", -1L);
                pushFragment(SwimmerDetailsFragment.newInstance(meetId, swimmerId, uniqueSwimmerId));
            } else if (TextUtils.equals(fragmentKey, "KEY_TEAM_DETAIL")) {
                final long meetId = getIntent().getLongExtra("ARGS_MEET_ID", -1L);
                final long teamId = getIntent().getLongExtra("ARGS_TEAM_ID", -1L);
                // An unknown or absent key pushes nothing, leaving the container empty, so the
                // next up or back finishes the activity through goBack.
                pushFragment(TeamDetailsFragment.newInstance(meetId, teamId));
            }

            // Independent of the fragment key; getLongExtra yields -1 if the extra is not a long.
            if (getIntent().hasExtra("KEY_MESSAGE_ID")) {
                long messageId = getIntent().getLongExtra("KEY_MESSAGE_ID", -1);
                RepositoryHolder repositoryHolder = getDefaultViewModelProviderFactory()
                        .create(RepositoryHolder.class);
                repositoryHolder.repository.markRead(Collections.singletonList(messageId))
                        .observe(this, new EmptyResultObserver(1));
            }
        }
        // Content now draws behind the system bars, so the insets listener installed below is what
        // keeps it clear of them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // get content view for later use
        View statusBarBg = findViewById(R.id.status_bar_bg);
        View navBarBg = findViewById(R.id.nav_bar_bg);
        rootLayout = findViewById(R.id.container_root_layout);
        // A layout without this view gets no insets listener, and rootLayout stays null for
        // onDestroy's check.
        if (rootLayout == null) return;

        ActionDispatcher actionDispatcher = new ActionDispatcher(this,
                11, statusBarBg, navBarBg);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, actionDispatcher);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Checked on every resume, and each time the policy says yes a new dialog is shown with an
        // empty arguments bundle.
        if (SignInPolicy.shouldPromptSignIn(this)) {
            PromptSignInDialogFragment dialogFragment = new PromptSignInDialogFragment();
            Bundle args = new Bundle();
            dialogFragment.setArguments(args);
            dialogFragment.show(getSupportFragmentManager(), "PromptSignInDialogFragment");
        }
    }

    @Override
    public final void onDestroy() {
        // Dialogs are dismissed and the listener detached before the superclass tears the activity
        // down.
        dismissDialogFragments(getSupportFragmentManager());
        if (rootLayout != null) {
            ViewCompat.setOnApplyWindowInsetsListener(rootLayout, null);
            rootLayout = null;
        }
        super.onDestroy();
    }

    /**
     * Depth-first walk: each fragment is checked, then its child manager is searched the same way.
     * For example, a dialog D inside fragment A's child manager is dismissed while recursing into
     * A. dismissAllowingStateLoss is used so this also works after state has been saved.
     */
    public static void dismissDialogFragments(FragmentManager fm) {
        if (fm != null) {
            List<Fragment> fragments = (List<Fragment>) fm.getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).dismissAllowingStateLoss();
                }
                dismissDialogFragments(fragment.getChildFragmentManager());
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Dismissing before super.onSaveInstanceState keeps open dialogs from being restored when
        // the activity is recreated.
        dismissDialogFragments(getSupportFragmentManager());
        super.onSaveInstanceState(outState);
    }

    public static final int DEFAULT_INT = 0;
}
