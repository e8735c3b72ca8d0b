/*
 * Handles the system back press for several screens through one OnBackPressedCallback, and kind
 * picks which behaviour runs against the object in target. Kind 0 unlocks orientation and leaves
 * fullscreen on a landscape comparison screen, then pops the back stack. Kind 1 guards swim
 * details against unsaved feedback. Kind 2 asks a share activity to confirm discarding. Any other
 * kind pops a fragment or finishes its activity. Each branch casts target to a different type, so
 * a mismatched pair fails with ClassCastException only when back is pressed.
 */
package app.eventdetails.callbacks;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.listeners.DispatchAdapter;
import androidx.activity.OnBackPressedCallback;

import com.pelvivio.aps.meetmobile.activities.ShareActivity;
import com.pelvivio.aps.meetmobile.fragments.SwipeRefreshBaseFragment;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsSwimmerComparisonLandscapeFragment;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsFragment;

/**
 * Back press handler shared by several screens; the kind selects the behaviour.
 */
public final class BackPressHandler extends OnBackPressedCallback {
    /**
     * Only 0, 1 and 2 have their own branches; every other value runs the default branch.
     */
    public final int kind;
    public final Object target;

    public BackPressHandler(Object obj, int kind) {
        // Passing true makes the callback enabled from the start, so it intercepts back as soon as
        // it is registered.
        super(true);
        this.target = obj;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (kind) {
            case 0:
                // Release the orientation lock
                Fragment fragment = (EventDetailsSwimmerComparisonLandscapeFragment) target;
                // getActivity returns null once the fragment is detached, and then the orientation
                // and fullscreen reset are skipped.
                Activity actv = fragment.getActivity();
                if (actv != null) {
                    actv.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                    // Leave fullscreen
                    actv.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }

                // Pop the fragment from the back stack
                FragmentActivity activity = fragment.requireActivity();
                // requireActivity on the line above throws IllegalStateException if the fragment
                // has no activity, so the pop needs an attached fragment.
                FragmentManager fm = activity.getSupportFragmentManager();
                fm.popBackStack();
                break;

            case 1:
                SwimDetailsFragment swimsFragment = (SwimDetailsFragment) target;
                // With unsaved feedback nothing is popped here; the dialog gets a DispatchAdapter
                // built on this callback with kind 17.
                if (swimsFragment.hasUnsavedFeedback()) {
                    DispatchAdapter cb = new DispatchAdapter(this, 17);
                    swimsFragment.showUnsavedChangesDialog(cb);
                } else {
                    // The callback disables itself before popping, so later back presses pass to
                    // the next enabled handler rather than returning here.
                    setEnabled(false);
                    swimsFragment.popSelf();
                }
                break;

            case 2:
                ((ShareActivity)target).confirmDiscard();
                break;

            default:
                SwipeRefreshBaseFragment baseFlag = (SwipeRefreshBaseFragment) target;
                // When the back stack is empty the activity is finished instead of popping this fragment.
                if (baseFlag.getParentFragmentManager().getBackStackEntryCount() > 0) {
                    // popSelf runs only when the parent manager has at least one back stack entry;
                    // with zero entries the activity is finished instead.
                    baseFlag.popSelf();
                } else {
                    // Close the activity
                    baseFlag.requireActivity().finish();
                }
                break;
        }
    }
}
