/*
 * Click handler for the meet program screen's buttons, with the kind given at construction
 * choosing the action. Kinds 0 to 3 push the schedule, swimmer, team and team scores screens for
 * the fragment's meetId. Any other kind opens directions to the meet's short address in an
 * external maps activity.
 */
package app.meet.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.pelvivio.aps.meetmobile.fragments.MeetProgramFragment;
import com.pelvivio.aps.meetmobile.fragments.MeetScheduleFragment;
import com.pelvivio.aps.meetmobile.fragments.SwimmerLandingFragment;
import com.pelvivio.aps.meetmobile.fragments.TeamLandingFragment;
import com.pelvivio.aps.meetmobile.fragments.TeamScoresFragment;
import com.pelvivio.logger.ActiveLog;

public final class MeetProgramClickListener implements View.OnClickListener {
    public final int kind;
    public final MeetProgramFragment fragment;

    public MeetProgramClickListener(MeetProgramFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                this.fragment.pushFragment(MeetScheduleFragment.newInstance(this.fragment.meetId));
                return;
            case 1:
                this.fragment.pushFragment(SwimmerLandingFragment.newInstance(this.fragment.meetId));
                return;
            case 2:
                this.fragment.pushFragment(TeamLandingFragment.newInstance(this.fragment.meetId));
                return;
            case 3:
                this.fragment.pushFragment(TeamScoresFragment.newInstance(this.fragment.meetId));
                return;
            default:
                Intent mapIntent;
                MeetProgramFragment meetProgramFragment = this.fragment;
                // An empty address does nothing. isEmpty is called on the result directly, so
                // getHumanReadableShortAddress must not return null, and the fragment's meet must
                // already be bound.
                String hrAddress = meetProgramFragment.meet.getHumanReadableShortAddress();
                if (!hrAddress.isEmpty()) {
                    // The address is URI-encoded so that spaces and commas survive as the daddr
                    // query value.
                    String googleMapUri = "http://maps.google.com/maps?" + "daddr=" + Uri.encode(hrAddress);
                    mapIntent = new Intent("android.intent.action.VIEW", Uri.parse(googleMapUri));
                    mapIntent.addFlags(0);
                    // The explicitly named maps activity is tried first. If that component cannot
                    // be started, the catch below retries the same view intent without a class
                    // name, letting the system pick any app that handles it.
                    mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    try {
                        meetProgramFragment.startActivity(mapIntent);
                        return;
                    } catch (Exception e) {
                        ActiveLog.w("MeetProgramFragment", "Can not start google map", e);
                        mapIntent = new Intent("android.intent.action.VIEW", Uri.parse(googleMapUri));
                        mapIntent.addFlags(0);
                        try {
                            meetProgramFragment.startActivity(mapIntent);
                            return;
                        } catch (Exception e2) {
                            ActiveLog.w("MeetProgramFragment", "Can not handle location", e2);
                            // When no app accepts the generic intent either, the failure is logged
                            // and the user sees a toast instead of a crash.
                            Toast.makeText(meetProgramFragment.getActivity(), "Can not handle location", 0).show();
                            return;
                        }
                    }
                }
                return;
        }
    }
}
