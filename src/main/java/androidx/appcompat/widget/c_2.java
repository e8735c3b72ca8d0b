package androidx.appcompat.widget;

import android.view.View;

import com.pelvivio.aps.meetmobile.feedback.presentation.swimmer.SelectSwimmerBottomSheetDialog;
import com.pelvivio.aps.meetmobile.fragments.SwimmerDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsTypeSelectDialogFragment;

/**
 * A click listener; kind picks the screen. Kind 2: the event view-type picker's close button closes
 * it. Kind 8: the swimmer picker's close button closes it.
 */
public final class c_2 implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public c_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 2:
                ((EventDetailsTypeSelectDialogFragment) target).dismiss();
                break;
            case 8:
                ((SelectSwimmerBottomSheetDialog) target).dismiss();
                break;
            case 13: {
                // meet2 part: the swimmer screen's next-event cell opens that event's round.
                SwimmerDetailsFragment fragment = (SwimmerDetailsFragment) target;
                if (fragment.nextEventId != null && fragment.nextRoundId != null) {
                    fragment.pushFragment(EventDetailsFragment.newInstance(fragment.meetId, fragment.nextEventId, fragment.nextRoundId));
                }
                break;
            }
            default:
                break;
        }
    }
}
