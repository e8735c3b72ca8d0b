package com.bumptech.glide;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a meet's program screen: ContainerActivity, reached by its action, with KEY_MEET_PROGRAM
 * and the meet's id.
 */
public final class MeetNavigation {
    private MeetNavigation() {
    }

    public static void openMeet(Context context, long meetId) {
        Intent intent = new Intent("com.pelvivio.aps.mmo.frag_container");
        intent.setPackage(context.getPackageName());
        intent.putExtra("KEY_FRAGMENT", "KEY_MEET_PROGRAM");
        intent.putExtra("ARGS_MEET_ID", meetId);
        context.startActivity(intent);
    }
}
