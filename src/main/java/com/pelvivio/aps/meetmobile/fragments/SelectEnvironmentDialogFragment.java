/*
 * Builds a single-choice dialog that lists the environments and pre-checks the one whose id
 * matches AppConfig's current environment id. Selecting an item, OK and Cancel each go to an
 * EnvironmentSelectListener built with this fragment and the codes 0, 1 and 2.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.meet.ui.EnvironmentSelectListener;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;

public class SelectEnvironmentDialogFragment
extends DialogFragment
{
    /**
     * Pre-checked position, written in onCreateDialog before the listeners are created; it indexes
     * both environments_id and environments_name.
     */
    public int selectedIndex;

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        AppConfig config = AppConfig.getInstance();
        String environmentId = config.getEnvironmentId();
        String[] list = config.context.getResources().getStringArray(R.array.environments_id);
        // Stays 0 when no entry matches, so an id missing from environments_id leaves the first
        // item checked. This depends on the id and name arrays being in the same order.
        int selectedIndex = 0;
        for (int i = 0; i < list.length; ++i)
        {
            if (list[i].equals(environmentId))
            {
                selectedIndex = i;
                break;
            }
        }
        this.selectedIndex = selectedIndex;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.v3_action_environment)
               .setSingleChoiceItems(R.array.environments_name,
                                     selectedIndex,
                                     new EnvironmentSelectListener(this, 0))
               .setPositiveButton(R.string.ok, new EnvironmentSelectListener(this, 1))
               .setNegativeButton(R.string.cancel, new EnvironmentSelectListener(this, 2));
        return builder.create();
    }
}
