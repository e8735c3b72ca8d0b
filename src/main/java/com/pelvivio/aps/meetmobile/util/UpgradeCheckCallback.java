/*
 * Receives the version-upgrade check enqueued by DispatchTask kind 0. When the rule asks for an
 * upgrade and has a title and a message, it shows the dialog through the ContextHolder in the
 * task's third field. Failures and unusable responses are only logged.
 */
package com.pelvivio.aps.meetmobile.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.network.configuration.results.Rule;
import com.pelvivio.aps.meetmobile.network.configuration.results.UpgradeResults;
import com.pelvivio.logger.ActiveLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rootcheck.ContextHolder;

public final class UpgradeCheckCallback implements Callback<UpgradeResults> {
    public final DispatchTask task;

    public UpgradeCheckCallback(DispatchTask task) {
        this.task = task;
    }

    @Override
    public final void onFailure(Call<UpgradeResults> call, Throwable t) {
        ActiveLog.d("MainActivity", "check version upgrade failed!");
    }

    @Override
    public final void onResponse(Call<UpgradeResults> call, Response<UpgradeResults> response) {
        ContextHolder contextHolder = (ContextHolder) task.third;
        if (!response.isSuccessful() || response.body() == null) {
            ActiveLog.d("MainActivity", "check version upgrade failed!");
            return;
        }

        Rule rule = response.body().getResults().getRule();
        if (rule != null && rule.getMessage() != null && rule.getTitle() != null && rule.getNeedUpgrade()) {
            // show dialog if not show or need always show; need set sharedPreference to avoid
            // showing multiple times
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MeetMobileApplication.instance);
            // The dialog shows when the stored rule id differs from this rule's id, after the new
            // id is recorded; a rule already seen shows again only if it is not marked
            // display-once. Example: with 7 stored, display-once rule 7 shows nothing, while rule
            // 8 is stored and shown.
            if (!settings.getString("pref_version_upgrade_message_id", "").equals(String.valueOf(rule.getId()))) {
                settings.edit().putString("pref_version_upgrade_message_id", String.valueOf(rule.getId())).apply();
                contextHolder.showUpgradeDialog(rule);
            } else if (!rule.isDisplayOnce()) {
                contextHolder.showUpgradeDialog(rule);
            }
        } else {
            ActiveLog.d("MainActivity", "check version upgrade failed!");
        }
    }
}
