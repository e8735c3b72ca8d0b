package rootcheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsDialogActions;
import com.pelvivio.aps.meetmobile.network.configuration.results.Rule;

import java.io.File;
import java.util.List;

/**
 * Holds the activity that the start checks run for: the root checks (installed root apps,
 * binaries on the search path) and the upgrade dialog whose update button opens the store.
 */
public final class ContextHolder {
    public final Activity context;

    public ContextHolder(Activity context) {
        this.context = context;
    }

    /** True when any of the named packages is installed on the device. */
    public final boolean anyPathExists(List<String> packages) {
        PackageManager pm = context.getPackageManager();
        for (String name : packages) {
            try {
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }

    /** True when a file of that name is in any of the directories binaries are looked up in. */
    public static boolean isBinaryAvailable(String name) {
        for (String dir : RootPathConstants.searchDirectories()) {
            if (new File(dir, name).exists()) {
                return true;
            }
        }
        return false;
    }

    /** The server's upgrade notice; its update button opens the app's store page. */
    public final void showUpgradeDialog(Rule rule) {
        if (context.isFinishing()) {
            return;
        }
        context.runOnUiThread(() -> new AlertDialog.Builder(context)
                .setTitle(rule.getTitle())
                .setMessage(rule.getMessage())
                .setPositiveButton(R.string.upgrade_now, new SwimDetailsDialogActions(this, 3))
                .setNegativeButton(R.string.upgrade_later, null)
                .show());
    }
}
