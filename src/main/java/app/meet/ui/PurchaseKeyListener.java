/*
 * Key listener for the purchase fragment's dialog. The back key closes the progress dialog and the
 * fragment together.
 */
package app.meet.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.pelvivio.aps.meetmobile.fragments.PurchaseFragment;

public final class PurchaseKeyListener implements android.content.DialogInterface.OnKeyListener
{

    public final PurchaseFragment fragment;

    public PurchaseKeyListener(PurchaseFragment purchasefragment)
    {
        fragment = purchasefragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        // Key code 4 is the back key. The listener cancels the progress dialog, dismisses the
        // fragment and returns true to consume the key; other keys return false so normal handling
        // goes on.
        if (i == 4)
        {
            fragment.progressDialog.cancel();
            fragment.dismiss();
            return true;
        } else
        {
            return false;
        }
    }
}
