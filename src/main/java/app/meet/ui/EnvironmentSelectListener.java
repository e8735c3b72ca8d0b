/*
 * Drives the environment picker dialog. The mode-0 listener records the tapped row. The mode-1
 * listener switches the app to the recorded environment, and any other mode dismisses the dialog.
 * A switch resets the restored-purchases flag, stores the chosen environment id and logs out. It
 * then sends an unfiltered delete for each of seventeen cache table URIs in one content provider
 * batch, and finishes the activity's task. The confirm step reads the index that the choice step
 * left in the fragment, so whatever selectedIndex holds at that moment is the environment used.
 */
package app.meet.ui;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.valneria.CacheDatabaseHelper;
import app.valneria.CacheTableEight;
import app.valneria.CacheTableEleven;
import app.valneria.CacheTableFifteen;
import app.valneria.CacheTableFour;
import app.valneria.CacheTableFourteen;
import app.valneria.CacheTableOne;
import app.valneria.CacheTableSeventeen;
import app.valneria.CacheTableSix;
import app.valneria.CacheTableSixteen;
import app.valneria.CacheTableTen;
import app.valneria.CacheTableThirteen;
import app.valneria.CacheTableThree;
import app.valneria.CacheTableTwo;
import app.valneria.MeetContract;
import app.valneria.SessionUri;
import app.valneria.SplitTimeUri;
import app.valneria.SwimmerContract;
import app.multi.MultiHandler;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.SelectEnvironmentDialogFragment;
import com.pelvivio.aps.meetmobile.service.ExtendedIntentService;
import com.pelvivio.logger.ActiveLog;

import java.util.ArrayList;

public final class EnvironmentSelectListener implements DialogInterface.OnClickListener {
    public final SelectEnvironmentDialogFragment fragment;
    public final int mode;

    public EnvironmentSelectListener(SelectEnvironmentDialogFragment selectEnvironmentDialogFragment, int i) {
        this.mode = i;
        this.fragment = selectEnvironmentDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Mode 0 is a single-choice item listener, where i is the tapped row. Mode 1 acts on the
        // stored row, and any other mode only dismisses.
        switch (this.mode) {
            case 0:
                // This only records the row. Nothing changes until the mode-1 listener runs.
                this.fragment.selectedIndex = i;
                return;
            case 1:
                int i2 = this.fragment.selectedIndex;
                SelectEnvironmentDialogFragment selectEnvironmentDialogFragment = this.fragment;
                ActiveLog.v("SelectEnvironmentDialogFragment", "switchEnvironment " + i2);
                Context appContext = MeetMobileApplication.appContext;
                // Sets purchasesRestored to false in the purchases_pref file, so purchases no
                // longer count as restored once the environment changes.
                SharedPreferences.Editor edit = appContext.getSharedPreferences("purchases_pref", 0).edit();
                edit.putBoolean("purchasesRestored", false);
                edit.apply();
                // Both arrays are indexed by the same row, so they must stay in the same order and
                // length. For example, row 2 selects the third id and the third URL.
                String str2 = selectEnvironmentDialogFragment.getResources().getStringArray(R.array.environments_id)[i2];
                String str3 = selectEnvironmentDialogFragment.getResources().getStringArray(R.array.environments_url)[i2];
                SharedPreferences.Editor edit2 = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
                edit2.putString("test_environment", str2);
                // commit() writes synchronously, so test_environment is saved before the logout
                // and the activity teardown below. apply() would only schedule the write.
                edit2.commit();
                MultiHandler.logout();
                // The switch goes ahead even while the sync service is running. The toast only
                // warns that the new settings may apply later.
                if (ExtendedIntentService.running) {
                    Toast.makeText(appContext, "Service still running, changes will take effect later", 0).show();
                }
                SQLiteOpenHelper instance = CacheDatabaseHelper.getInstance(selectEnvironmentDialogFragment.requireContext());
                FragmentActivity activity = selectEnvironmentDialogFragment.getActivity();
                Context requireContext = selectEnvironmentDialogFragment.requireContext();
                ActiveLog.w("CacheDatabaseHelper", "Emptying database");
                // Every delete has no selection, and all seventeen are sent as one batch to the
                // provider authority below.
                ArrayList<ContentProviderOperation> arrayList = new ArrayList<>();
                arrayList.add(ContentProviderOperation.newDelete(CacheTableOne.CONTENT_URI).build());
                arrayList.add(ContentProviderOperation.newDelete(CacheTableTwo.CONTENT_URI).build());
                arrayList.add(ContentProviderOperation.newDelete(CacheTableThree.CONTENT_URI).build());
                arrayList.add(ContentProviderOperation.newDelete(CacheTableFour.CONTENT_URI).build());
                arrayList.add(ContentProviderOperation.newDelete(MeetContract.CONTENT_URI).build());
                arrayList.add(ContentProviderOperation.newDelete(CacheTableSix.CONTENT_URI).build());
                arrayList.add(ContentProviderOperation.newDelete(SessionUri.CONTENT_URI).build());
                arrayList.add(ContentProviderOperation.newDelete(CacheTableEight.CONTENT_URI).build());
                arrayList.add(ContentProviderOperation.newDelete(SwimmerContract.CONTENT_URI).build());
                arrayList.add(ContentProviderOperation.newDelete(CacheTableTen.CONTENT_URI).build());
                arrayList.add(ContentProviderOperation.newDelete(CacheTableEleven.CONTENT_URI).build());
                arrayList.add(ContentProviderOperation.newDelete(SplitTimeUri.CONTENT_URI).build());
                arrayList.add(ContentProviderOperation.newDelete(CacheTableThirteen.CONTENT_URI).build());
                arrayList.add(ContentProviderOperation.newDelete(CacheTableFourteen.CONTENT_URI).build());
                arrayList.add(ContentProviderOperation.newDelete(CacheTableFifteen.CONTENT_URI).build());
                arrayList.add(ContentProviderOperation.newDelete(CacheTableSixteen.CONTENT_URI).build());
                arrayList.add(ContentProviderOperation.newDelete(CacheTableSeventeen.CONTENT_URI).build());
                String str4;
                try {
                    requireContext.getContentResolver().applyBatch("com.pelvivio.aps.meetmobile", arrayList);
                    str4 = "Database cleared";
                } catch (RemoteException | OperationApplicationException e) {
                    ActiveLog.e("CacheDatabaseHelper", "Failed emptying database", e);
                    str4 = "Clear DB failed";
                }
                Toast.makeText(activity, str4, 0).show();
                // Closes the cache database helper after the batch has been applied.
                instance.close();
                Toast.makeText(appContext, "Server URL overridden to " + str3, 0).show();
                // getActivity() returns null once the fragment is detached, and in that case no
                // activity is finished.
                if (selectEnvironmentDialogFragment.getActivity() != null) {
                    // Finishes this activity and every activity below it in the same task.
                    selectEnvironmentDialogFragment.getActivity().finishAffinity();
                    return;
                }
                return;
            default:
                this.fragment.dismiss();
                return;
        }
    }
}
