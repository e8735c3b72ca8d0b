/*
 * Performs one of three unrelated click actions, chosen by kind, on three untyped objects whose
 * real types depend on that kind. Kind 0 asks a date range view to show its picker with a fragment
 * manager and action. Kind 1 starts the role screen from a profile fragment. Any other kind
 * favorites or unfavorites a swimmer through the adapter's favorite service. The caller must pass
 * objects matching the kind, since each branch casts them without checks.
 */
package com.pelvivio.aps.meetmobile.search.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentManager;

import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.passport.data.RoleType;
import com.pelvivio.aps.meetmobile.passport.data.UserProfile;
import com.pelvivio.aps.meetmobile.passport.view.RoleActivity;
import com.pelvivio.aps.meetmobile.profile.ProfileFragment;

import favorite.FavoriteService;
import scheduling.SchedulerProvider;
import app.ui.support.DialogUtils;
import app.ui.swimmers.FavoriteListAdapter;
import swimmers.FavoriteToggleFailure;
import swimmers.FavoriteToggleSuccess;
import app.ui.swimmers.SwimmerViewHolder;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import rx.functions.Action1;

public final class FilterClickListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    // Selects which of the click actions below this listener performs.
    public final int kind;
    public final Object third;

    public FilterClickListener(Object first, int kind, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object first = this.first;
        Object second = this.second;
        Object third = this.third;
        switch (this.kind) {
            case 0:
                ((SearchFilterDateRangeView) first).showDatePicker((FragmentManager) second, (Action1) third);
                return;
            case 1:
                ProfileFragment profileFragment = (ProfileFragment) first;
                UserProfile userProfile = (UserProfile) second;
                RoleType roleType = (RoleType) third;
                Intent intent = new Intent(profileFragment.requireContext(), RoleActivity.class);
                // The extra is true only when the profile id is zero or negative and no role type
                // was given. For example, id 0 with a null role gives true, while id 7, or any
                // non-null role, gives false.
                intent.putExtra("ARGS_CREATE_ROLE", !(userProfile.id > 0 || roleType != null));
                // The intent goes through the fragment's signOutLauncher rather than
                // startActivity, so the fragment's registered result callback handles the screen's
                // outcome.
                profileFragment.signOutLauncher.launch(intent);
                return;
            default:
                SwimmerViewHolder swimmerViewHolder = (SwimmerViewHolder) second;
                UniqueSwimmer uniqueSwimmer = (UniqueSwimmer) third;
                CheckBox checkBox = swimmerViewHolder.favoriteCheckBox;
                // The clicked view is the checkbox itself. A CheckBox toggles before its click
                // listener runs, so true here means the user has just ticked it.
                boolean isChecked = ((CheckBox) view).isChecked();
                FavoriteListAdapter favoriteListAdapter = (FavoriteListAdapter) first;
                SchedulerProvider schedulerProvider = new SchedulerProvider();
                FavoriteService favoriteService = favoriteListAdapter.favoriteService;
                // One loading dialog is created before either request and is handed to both the
                // success and the failure handler of whichever call is made.
                Dialog createLoadingDialog = DialogUtils.createLoadingDialog(favoriteListAdapter.activity, false);
                if (isChecked) {
                    // The trailing 0 or 1 given to both handlers separates a favor from an
                    // unfavor. The request is composed with the scheduler provider before
                    // subscribing, and the success and failure handlers are wrapped in a single
                    // observer.
                    favoriteService.favorSwimmer(uniqueSwimmer).compose(schedulerProvider).subscribe(new ConsumerSingleObserver(new FavoriteToggleSuccess(favoriteListAdapter, createLoadingDialog, uniqueSwimmer, checkBox, 0), new FavoriteToggleFailure(favoriteListAdapter, createLoadingDialog, checkBox, 0)));
                    return;
                } else {
                    favoriteService.unfavorSwimmer(uniqueSwimmer, null).compose(schedulerProvider).subscribe(new ConsumerSingleObserver(new FavoriteToggleSuccess(favoriteListAdapter, createLoadingDialog, uniqueSwimmer, checkBox, 1), new FavoriteToggleFailure(favoriteListAdapter, createLoadingDialog, checkBox, 1)));
                    return;
                }
        }
    }
}
