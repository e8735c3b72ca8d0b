/*
 * Dialog button handler shared by several screens, with the target object in f$0 and the action
 * chosen by $r8$classId across eleven branches. The swim details branches either go back after
 * closing the dialog or leave edit mode and re-sync. The other branches finish an activity, open a
 * store page, sign the user out, launch the no-results settings screen, emit TRUE on an emitter,
 * post an app event, mark all notifications read, or ask the team scores screen to refresh. The
 * index of the pressed button is never read.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pelvivio.aps.meetmobile.activities.MainActivity;
import com.pelvivio.aps.meetmobile.activities.ShareActivity;
import com.pelvivio.aps.meetmobile.activities.settings.GoogleAccountActivity;
import com.pelvivio.aps.meetmobile.activities.settings.NoResultsActivity;
import com.pelvivio.aps.meetmobile.activities.settings.SettingsActivity;
import com.pelvivio.aps.meetmobile.data.entity.Message;
import com.pelvivio.aps.meetmobile.fragments.NotificationCenterFragment;
import com.pelvivio.aps.meetmobile.fragments.TeamScoresFragment;
import com.pelvivio.aps.meetmobile.util.ActivityHolder;

import java.util.ArrayList;
import java.util.Iterator;

import actions.ActivityCallback;
import app.ui.swimmers.MessageListAdapter;
import app.callback.ActionDispatcher;
import app.meet.ui.AppEventFactory;
import app.meet.ui.NotificationListObserver;
import rootcheck.ContextHolder;
import app.eventdetails.callbacks.FragmentActionRunner;
import rx.Emitter;
import app.billing.subscription.SubscriptionManager;
import app.signin.SignInManager;

public final class SwimDetailsDialogActions implements DialogInterface.OnClickListener {
    public final int $r8$classId;
    public final Object f$0;

    public SwimDetailsDialogActions(Object obj, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.$r8$classId;
        Object obj = this.f$0;
        switch (i2) {
            case 0:
                SwimDetailsFragment swimDetailsFragment = (SwimDetailsFragment) obj;
                // The dialog is dismissed before the back press. The back press is skipped when
                // the fragment is no longer attached to an activity.
                dialogInterface.dismiss();
                if (swimDetailsFragment.getActivity() != null) {
                    swimDetailsFragment.getActivity().onBackPressed();
                    return;
                }
                return;
            case 1:
                // Here f$0 is a holder whose f field is the fragment; the steps match
                // SwimDetailsActions mode 1.
                SwimDetailsFragment swimDetailsFragment2 = (SwimDetailsFragment) ((com.bumptech.glide.manager.m_2) obj).f;
                swimDetailsFragment2.viewModel.setEditMode(false);
                swimDetailsFragment2.viewModel.syncData(false);
                return;
            case 2:
                ((MainActivity) obj).finish();
                return;
            case 3:
                ((ContextHolder) obj).context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.pelvivio.aps.meetmobile")));
                return;
            case 4:
                ((ShareActivity) obj).finish();
                return;
            case 5:
                GoogleAccountActivity googleAccountActivity = (GoogleAccountActivity) obj;
                SignInManager signInManager = googleAccountActivity.presenter;
                // Sign-out runs only when a presenter exists. Its completion is routed through
                // ActionDispatcher mode 13, along with the two callbacks built from the activity.
                if (signInManager != null) {
                    ActivityCallback activityCallback = new ActivityCallback(googleAccountActivity, 2);
                    FragmentActionRunner fragmentActionRunner = new FragmentActionRunner(googleAccountActivity, 3);
                    signInManager.signInClient.signOut().addOnCompleteListener(new ActionDispatcher(signInManager, 13, activityCallback, fragmentActionRunner));
                    return;
                }
                return;
            case 6:
                // f$0 wraps the settings activity in its owner field. The no-results screen is
                // started through that activity's result launcher, so its result comes back there.
                SettingsActivity settingsActivity = (SettingsActivity) ((ActivityHolder) obj).owner;
                settingsActivity.resultLauncher.launch(new Intent(settingsActivity, NoResultsActivity.class));
                return;
            case 7:
                ((Emitter) obj).onNext(Boolean.TRUE);
                return;
            case 8:
                app.util.BusUtils.eventBus.post(new AppEventFactory());
                dialogInterface.dismiss();
                return;
            case 9:
                NotificationCenterFragment notificationCenterFragment = (NotificationCenterFragment) obj;
                // Nothing changes when the notifications fragment reports itself unavailable.
                if (notificationCenterFragment.isUnavailable()) {
                    return;
                }
                MessageListAdapter messageListAdapter = notificationCenterFragment.adapter;
                // Messages are marked read in the adapter's list and redrawn first, so the list
                // updates without waiting for the repository. The repository's markAllRead result
                // is then observed for the view's lifecycle. Null entries are skipped.
                Iterator<Message> it = ((ArrayList<Message>) messageListAdapter.messages).iterator();
                while (it.hasNext()) {
                    Message next = it.next();
                    if (next != null) {
                        next.setIsRead(Boolean.TRUE);
                    }
                }
                messageListAdapter.notifyDataSetChanged();
                notificationCenterFragment.viewModel.repository.markAllRead().observe(notificationCenterFragment.getViewLifecycleOwner(), new NotificationListObserver(notificationCenterFragment, 1));
                return;
            default:
                ((TeamScoresFragment) obj).refreshHandler.sendEmptyMessage(0);
                return;
        }
    }
}
