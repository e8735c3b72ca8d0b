// Stand-in for androidx.profileinstaller's ProfileInstallReceiver (not in the build's libraries):
// the receiver that reports the outcome of a baseline-profile install as its result code.
package androidx.profileinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ProfileInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
