/*
 * Closes the dialog it is attached to when its button is clicked, with no other effect.
 */
package com.pelvivio.aps.meetmobile.v2.common.view;

import android.content.DialogInterface;

public final class TeamFilterDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
