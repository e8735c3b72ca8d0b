/*
 * LiveData observer for the profile screen whose int kind decides how each change is applied to
 * the fragment. Kind 0 draws the profile header, rebuilds the menu and shows either the sign-in or
 * sign-out button, and 1 shows the loading indicator and blocks touches. Kinds 2, 3 and 4 consume
 * one-shot events for role creation, sign-in and sign-out, and 5 opens the swimmer selection
 * dialog. Any other kind handles a refresh result. The dialog shown in case 5 is looked up again
 * by the same tag in the default case, so an open dialog is refreshed in place.
 */
package app.profile;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import async.AsyncResult;
import app.eventdetails.adapter.MultiTypeAdapter;
import app.listeners.DispatchAdapter;
import menu.SettingsAdapter;
import app.subscription2.ActionHandler;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.events.Event;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Swimmer;
import com.pelvivio.aps.meetmobile.feedback.presentation.swimmer.SelectSwimmerBottomSheetDialog;
import com.pelvivio.aps.meetmobile.passport.data.RoleType;
import com.pelvivio.aps.meetmobile.passport.data.UserProfile;
import com.pelvivio.aps.meetmobile.passport.view.RoleActivity;
import com.pelvivio.aps.meetmobile.profile.ProfileFragment;

import java.util.List;

public final class ProfileObserver implements Observer {

    public final int kind;
    public final ProfileFragment fragment;

    public ProfileObserver(ProfileFragment profileFragment, int kind) {
        this.kind = kind;
        this.fragment = profileFragment;
    }

    @Override
    public final void onChanged(Object value) {
        // Kinds other than 0 to 5 all reach the default branch, which expects an AsyncResult whose
        // first value is a Boolean.
        switch (kind) {
            default:
                AsyncResult refreshResult = (AsyncResult) value;
                boolean refreshed = ((Boolean) refreshResult.first).booleanValue();
                ProfileFragment profileFragment = fragment;
                // The menu is rebuilt only when the refresh succeeded and a profile is present;
                // the dialog update below runs either way.
                if (refreshed) {
                    UserProfile userProfile = (UserProfile) profileFragment.viewModel.profileData.getValue();
                    if (userProfile != null) {
                        SettingsAdapter settingsAdapter = profileFragment.profileAdapter;
                        List menuItems = profileFragment.buildMenuItems(userProfile);
                        settingsAdapter.items = menuItems;
                        settingsAdapter.notifyDataSetChanged();
                    }
                }
                FragmentManager fragmentManager = profileFragment.getParentFragmentManager();
                SelectSwimmerBottomSheetDialog selectSwimmerBottomSheetDialog = (SelectSwimmerBottomSheetDialog) fragmentManager
                        .findFragmentByTag("SelectSwimmerBottomSheetDialog");
                // findFragmentByTag returns null when the dialog is not showing, in which case
                // nothing else happens.
                if (selectSwimmerBottomSheetDialog != null) {
                    List swimmersList = profileFragment.viewModel.getSortedSwimmers();
                    Swimmer swimmer = profileFragment.viewModel.selectedSwimmer;
                    // A non-empty list shows the list, hides the empty view and hands the adapter
                    // the list and current selection. An empty or null list does the reverse and
                    // leaves the adapter's items unchanged.
                    if (swimmersList != null && !swimmersList.isEmpty()) {
                        View listView = selectSwimmerBottomSheetDialog.recyclerView;
                        if (listView != null) {
                            listView.setVisibility(0);
                        }
                        View emptyView = selectSwimmerBottomSheetDialog.emptyView;
                        if (emptyView != null) {
                            emptyView.setVisibility(8);
                        }
                        MultiTypeAdapter multiTypeAdapter = selectSwimmerBottomSheetDialog.adapter;
                        if (multiTypeAdapter != null) {
                            multiTypeAdapter.items = swimmersList;
                            multiTypeAdapter.selection = swimmer;
                            multiTypeAdapter.notifyDataSetChanged();
                        }
                    } else {
                        View listView = selectSwimmerBottomSheetDialog.recyclerView;
                        if (listView != null) {
                            listView.setVisibility(8);
                        }
                        View emptyView = selectSwimmerBottomSheetDialog.emptyView;
                        if (emptyView != null) {
                            emptyView.setVisibility(0);
                        }
                    }
                }
                return;

            case 0:
                UserProfile profile = (UserProfile) value;
                String userName = "";
                // A null profile means no one is signed in: the header shows the sign-in prompt
                // string and the avatar gets a null URL.
                if (profile != null) {
                    userName = profile.displayName;
                }
                else {
                    userName = fragment.getString(R.string.please_sign_in);
                }
                fragment.userNameView.setText(userName);
                Object avatarUrl = null;
                if (profile != null) {
                    avatarUrl = profile.avatarUrl;
                }
                fragment.avatarView.setImage((String)avatarUrl);

                String email = "";
                if (profile != null) {
                    email = profile.email;
                }
                // The email row is hidden when the profile is null or its email is null or empty.
                if (email != null && !email.isEmpty()) {
                    fragment.userEmailView.setText(email);
                    fragment.userEmailView.setVisibility(0);
                } else {
                    fragment.userEmailView.setVisibility(8);
                }
                List list = fragment.buildMenuItems(profile);
                fragment.profileAdapter.items = list;
                fragment.profileAdapter.notifyDataSetChanged();
                // Only one of the two buttons is visible at a time, and the visible one gets a
                // fresh ProfileClickListener of kind 1 for sign-in or kind 2 for sign-out.
                if (profile == null) {
                    ProfileClickListener listener = new ProfileClickListener(fragment, 1);
                    fragment.signInView.setOnClickListener(listener);
                    fragment.signInView.setVisibility(0);
                    fragment.signOutView.setVisibility(8);
                } else {
                    ProfileClickListener listener = new ProfileClickListener(fragment, 2);
                    fragment.signOutView.setOnClickListener(listener);
                    fragment.signOutView.setVisibility(0);
                    fragment.signInView.setVisibility(8);
                }
                return;

            case 1:
                Boolean loading = (Boolean) value;
                // A null value counts as not loading.
                boolean showLoading = Boolean.TRUE.equals(loading);
                if (fragment.getActivity() != null) {
                    View indicator = (ProgressBar) fragment.getActivity().findViewById(R.id.loading_indicator);
                    if (indicator != null) {
                        indicator.setVisibility(showLoading ? 0 : 8);
                    }
                }
                // Block touches on the window while loading.
                if (fragment.getActivity() != null) {
                    if (!showLoading) {
                        fragment.getActivity().getWindow().clearFlags(16);
                    } else {
                        // The mask limits setFlags to the not-touchable bit (16), leaving other
                        // window flags as they were, and clearFlags removes only that bit.
                        fragment.getActivity().getWindow().setFlags(16, 16);
                    }
                }
                return;

            case 2:
                Event roleEvent = (Event) value;
                Boolean createRole = roleEvent == null ? null : (Boolean) roleEvent.getContentIfNotHandled();
                // Nothing happens when the event or its content is null; otherwise the Boolean is
                // passed to RoleActivity as the ARGS_CREATE_ROLE extra.
                if (createRole != null) {
                    Intent intent = new Intent(fragment.requireContext(), RoleActivity.class);
                    intent.putExtra("ARGS_CREATE_ROLE", createRole);
                    fragment.requireContext().startActivity(intent);
                }
                return;

            case 3:
                Event signInEvent = (Event) value;
                Boolean signedIn = signInEvent == null ? null : (Boolean) signInEvent.getContentIfNotHandled();
                if (signedIn != null) {
                    Toast.makeText(fragment.requireContext(),
                            signedIn.booleanValue() ? R.string.sign_in_success : R.string.sign_in_failed, 0).show();
                    // On success the swimmer-role check may clear DispatchAdapter's delegate. The
                    // fragment is then marked as returning from sign-in and reloads connections,
                    // the same steps ProfileResultCallback takes for an OK result in its default
                    // kind.
                    if (signedIn) {
                        UserProfile currentProfile = (UserProfile) fragment.viewModel.profileData.getValue();
                        if (currentProfile != null && currentProfile.getRoleType() == RoleType.SWIMMER) {
                            DispatchAdapter.getInstance().delegate = null;
                        }
                        fragment.returningFromSignIn = true;
                        fragment.loadConnections(true);
                    }
                }
                return;

            case 4:
                Event signOutEvent = (Event) value;
                Boolean signedOut = signOutEvent == null ? null : (Boolean) signOutEvent.getContentIfNotHandled();
                // Only TRUE shows the toast; FALSE and a missing value are ignored.
                if (Boolean.TRUE.equals(signedOut)) {
                    Toast.makeText(fragment.requireContext(), R.string.sign_out_success, 0).show();
                }
                return;

            case 5:
                Event swimmersEvent = (Event) value;
                List swimmerList = swimmersEvent == null ? null : (List) swimmersEvent.getContentIfNotHandled();
                if (swimmerList != null) {
                    ProfileFragment ownerFragment = fragment;
                    Swimmer swimmer = ownerFragment.viewModel.selectedSwimmer;
                    SelectSwimmerBottomSheetDialog dialog = SelectSwimmerBottomSheetDialog.newInstance(
                            swimmerList, swimmer
                    );
                    // setCancelable(false) stops back presses and outside touches from dismissing
                    // the dialog.
                    dialog.setCancelable(false);
                    ActionHandler handler = new ActionHandler(ownerFragment, 12);
                    dialog.listener = handler;
                    FragmentManager parentManager = ownerFragment.getParentFragmentManager();
                    // The tag must match the one the default branch passes to findFragmentByTag,
                    // or refresh results stop reaching the open dialog.
                    dialog.show(parentManager, "SelectSwimmerBottomSheetDialog");
                }
                return;
        }
    }
}
