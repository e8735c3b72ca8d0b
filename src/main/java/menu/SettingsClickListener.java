/*
 * Runs one action per click, chosen by kind. It either starts a settings activity, opens a mailto
 * or shop uri through the activity, closes the screen, refreshes the subscription, or opens an
 * HTML page by name in a web view.
 */
package menu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.activities.settings.GoogleAccountActivity;
import com.pelvivio.aps.meetmobile.activities.settings.OtherAppsActivity;
import com.pelvivio.aps.meetmobile.activities.settings.SettingsActivity;
import com.pelvivio.aps.meetmobile.lib.basic.view.activity.WebViewActivity;

import app.billing.subscription.SubscriptionManager;

/**
 * The settings screen's entries; kind picks the entry. 0 other apps, 1 feedback by e-mail, 2 back,
 * 3 Google account, 4 restore the subscription, 5 the shop, 6 help, 7 about, 8 terms.
 */
public final class SettingsClickListener implements View.OnClickListener {

    public final SettingsActivity activity;
    public final int kind;

    public SettingsClickListener(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        SettingsActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.startActivity(new Intent(activity, OtherAppsActivity.class));
                return;
            case 1: {
                // The subject embeds the app's display version, so feedback mails show which build
                // sent them.
                String subject = activity.getString(R.string.settings_feedback_subject,
                        MeetMobileApplication.instance.getDisplayVersion());
                // Uri.encode escapes the subject, so a space becomes %20 and an ampersand %26
                // rather than ending the query. No recipient is given.
                activity.openUri(Uri.parse("mailto:?subject=" + Uri.encode(subject)));
                return;
            }
            case 2:
                // Finishing the activity returns to the previous screen in the back stack.
                activity.finish();
                return;
            case 3:
                activity.startActivity(new Intent(activity, GoogleAccountActivity.class));
                return;
            case 4:
                // The refresh result goes to a callback built with this activity.
                SubscriptionManager.getInstance().checker.refresh(new SettingsResultCallback(activity));
                return;
            case 5:
                activity.openUri(Uri.parse(activity.getString(R.string.settings_shop_url)));
                return;
            case 6:
                WebViewActivity.open(activity, R.string.v3_menu_help_center, "help.html");
                return;
            case 7:
                WebViewActivity.open(activity, R.string.v3_menu_about, "about.html");
                return;
            // Kind 8 and any value outside 0 to 7 open the terms page.
            default:
                WebViewActivity.open(activity, R.string.v3_menu_terms_and_conditions, "terms.html");
                return;
        }
    }
}
