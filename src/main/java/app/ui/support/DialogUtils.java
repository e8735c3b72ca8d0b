/*
 * Static helpers for dialogs: dismissing only when showing, showing an error alert for a numeric
 * status code, and building a loading dialog that is already shown. showErrorDialog maps known
 * status codes to one of three messages, each formatted with the code, and shows a single OK
 * button. Codes 2 and 6 choose between a data-error message and a service message, depending on
 * whether any network reports CONNECTED. Unlisted codes show nothing.
 */
package app.ui.support;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.eventdetails.callbacks.DismissDialogListener;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;

/**
 * Dialog utilities
 */
public abstract class DialogUtils {

  public static void dismissDialog(final Dialog dialog) {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  public static void showErrorDialog(final Context context, final int statusCode) {
    // A null context is a no-op.
    if (context == null) {
      return;
    }
    String message = null;
    switch (statusCode) {
      case 2:
      case 6:
        // a data error only when no network is connected, otherwise the service failed
        boolean connected = false;
        // Connectivity is queried through the application instance rather than the passed context.
        ConnectivityManager connectivityManager = (ConnectivityManager) MeetMobileApplication.instance
            .getApplicationContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
          // One connected network is enough; a null or empty list leaves connected false.
          NetworkInfo[] networkInfoList = connectivityManager.getAllNetworkInfo();
          if (networkInfoList != null && networkInfoList.length > 0) {
            for (NetworkInfo ni : networkInfoList) {
              if (ni.getState() == NetworkInfo.State.CONNECTED) {
                connected = true;
                break;
              }
            }
          }
        }
        if (connected) {
          message = context.getString(R.string.service_side_api_issue, statusCode);
        } else {
          message = context.getString(R.string.request_result_data_error, statusCode);
        }
        break;
      // These codes always give the service-side message; for example, -1 formats that message
      // with -1.
      case -400:
      case 70003:
      case 70005:
      case -2:
      case -1:
      case 3:
        message = context.getString(R.string.service_side_api_issue, statusCode);
        break;
      case -200:
      case -100:
      case 4:
      case 5:
      case 7:
      case 8:
        message = context.getString(R.string.app_logic_error, statusCode);
        break;
      // Unknown codes, including 0, leave message null, so no dialog appears.
      default:
        break;
    }
    if (message != null) {
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder
          .setMessage(message)
          .setPositiveButton(R.string.ok, new DismissDialogListener(3));
      builder.show();
    }
  }

  /**
   * The dialog is shown before it is returned, and the caller must dismiss it. isCancel governs
   * back-button cancelling only, because touches outside never cancel it.
   */
  public static Dialog createLoadingDialog(Context context, boolean isCancel) {
    String tip = context.getString(R.string.v3_progress_dialog_loading);
    LayoutInflater inflater = LayoutInflater.from(context);
    View v = inflater.inflate(R.layout.v3_dialog_loading, null);
    // Only the view found as dialog_loading_view becomes the dialog content, sized to match the
    // dialog.
    LinearLayout layout = v.findViewById(R.id.dialog_loading_view);
    TextView tipTextView = v.findViewById(R.id.tipTextView);
    tipTextView.setText(tip);
    Dialog loadingDialog = new Dialog(context, R.style.LoadingDialogStyle);
    loadingDialog.setCancelable(isCancel);
    loadingDialog.setCanceledOnTouchOutside(false);
    loadingDialog.setContentView(
        layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    loadingDialog.show();

    return loadingDialog;
  }
}
