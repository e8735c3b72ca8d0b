/*
 * Drives the subscription screen shown by a hosting fragment. create() gives it products, a
 * refresh listener and the fragment. A caller then sets rootView, bindViews() finds the buttons
 * and layouts, and loadSubscriptionProducts() checks billing support and fetches products on the
 * main thread. Purchases go through the shared SubscriptionManager. release() detaches from a
 * pending purchase, drops the views and the dialog and clears the fragment, after which
 * getActivity() and getContext() return null.
 */
package app.meet.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingRequest;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.search.ClickActions;

import app.billing.subscription.SubscriptionManager;
import app.billing2.PurchaseManager;
import app.subscription2.ActionHandler;
import app.status.StatusCallback;
import app.subscription.SubscriptionRepository;
import app.ui.support.DialogUtils;
import favorite.FavoriteActions;

import rx.android.schedulers.AndroidSchedulers;

public final class SubscriptionController {
    public static final String KEY_PREFERENCE_SUBSCRIPTION = "PREFERENCE_SUBSCRIPTION";
    /**
     * Preference file and key read in bindViews(); a true flag there starts a refresh without the
     * loading dialog.
     */
    public static final String KEY_PURCHASE_API_ERROR = "PREFERENCE_PURCHASE_API_ERROR";
    public String errorMessage;
    public Fragment fragment;
    public ListRefreshHandler listener;
    public View monthlyButton;
    public View annualButton;
    public boolean pendingRefresh;
    public Meet.MeetProduct[] products;
    public Dialog progressDialog;
    public String statusMessage;
    public LinearLayout subscriptionsLayout;
    public View rootView;
    public boolean purchasing;
    public LinearLayout warningLayout;
    // The hosting fragment's view state: whether its view is gone, whether views are bound, and the
    // parts of the subscription screen it holds.
    public boolean viewDestroyed;
    public boolean viewsBound;
    public View headerView;
    public View contentView;
    public View footerView;
    public View progressView;

    /**
     * Only the messages, listener, products and fragment are set. The flags stay false, and every
     * view, rootView included, stays null until assigned.
     */
    public static SubscriptionController create(Meet.MeetProduct[] products, ListRefreshHandler listener,
            Fragment fragment) {
        SubscriptionController controller = new SubscriptionController();
        controller.errorMessage = null;
        controller.statusMessage = null;
        controller.listener = listener;
        controller.products = products;
        controller.fragment = fragment;
        return controller;
    }

    /**
     * If a purchase is in flight, the purchase manager's callback is cleared first, so its result
     * no longer reaches this controller.
     */
    public void release() {
        this.pendingRefresh = true;

        if (this.purchasing) {
            this.purchasing = false;
            // Detach from the pending purchase result
            ((PurchaseManager) SubscriptionManager.getInstance().c).callback = null;
        }
        this.pendingRefresh = true;

        this.rootView = null;
        this.warningLayout = null;
        this.subscriptionsLayout = null;
        this.monthlyButton = null;
        this.annualButton = null;
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        // With the fragment gone, getActivity() and getContext() return null, so showProgress()
        // and the purchase toast do nothing.
        this.fragment = null;
        this.listener = null;
    }

    public FragmentActivity getActivity() {
        if (this.fragment != null) {
            return this.fragment.getActivity();
        }
        return null;
    }

    public Context getContext() {
        if (this.fragment != null) {
            return this.fragment.getContext();
        }
        return null;
    }

    /**
     * Does nothing until rootView is set. Both subscribe buttons start disabled, and
     * setLabelAndEnable() turns them on.
     */
    public void bindViews() {
        if (this.rootView != null) {
            this.warningLayout = this.rootView.findViewById(R.id.layout_warning);
            this.subscriptionsLayout = this.rootView.findViewById(R.id.layout_subscriptions);
            this.monthlyButton = this.rootView.findViewById(R.id.monthSubscribeButton);
            this.annualButton = this.rootView.findViewById(R.id.annualSubscribeButton);

            TextView restoreTextView = this.rootView.findViewById(R.id.restoreSubscription);
            restoreTextView.setOnClickListener(new ClickActions(this, 20));

            this.monthlyButton.setOnClickListener(new SubscriptionButtonListener(this, 0));
            this.annualButton.setOnClickListener(new SubscriptionButtonListener(this, 1));
            this.monthlyButton.setEnabled(false);
            this.annualButton.setEnabled(false);

            // getContext() must be non-null here, which holds while the fragment is still
            // attached.
            SharedPreferences preferences = getContext().getSharedPreferences(KEY_PREFERENCE_SUBSCRIPTION, 0);
            if ((preferences != null) && preferences.getBoolean(KEY_PURCHASE_API_ERROR, false)) {
                refreshProducts(false);
            }
        }
    }

    /**
     * showDialog only decides whether the loading dialog opens. The refresh runs either way and
     * reports back through the restore callback.
     */
    public void refreshProducts(boolean showDialog) {
        com.bumptech.glide.d_2.G(getContext());
        if (showDialog) {
            showProgress(true);
        }
        // The refresh result comes back through ActionHandler kind 0, bound to this controller.
        SubscriptionManager.getInstance().checker.refresh(new ActionHandler(this, 0));
    }

    public void loadSubscriptionProducts() {
        if (this.rootView == null) {
            return;
        }
        if (this.listener != null) {
            // The swipe-refresh layout is handed over only when a listener is set.
            SwipeRefreshLayout refreshLayout = this.rootView.findViewById(R.id.dynamicRefreshLayout);
            this.listener.setRefreshLayout(refreshLayout);
        }
        View cannotSubscribeLayout = this.rootView.findViewById(R.id.cannotSubscribeLayout);
        View subscribeLayout = this.rootView.findViewById(R.id.subscribeLayout);
        SubscriptionManager.getInstance().isBillingSupported(
                new StatusCallback(21, cannotSubscribeLayout, subscribeLayout));

        if ((this.products != null) && (this.products.length != 0)) {
            for (Meet.MeetProduct product : this.products) {
                product.getProductType().equals("MEET_RESULT");
            }
        }
        // Products arrive on the main thread: the kind 0 consumer gets each emission and the kind
        // 1 consumer gets the error.
        new SubscriptionRepository(getContext())
                .getSubscriptionProducts().observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new SubscriptionProductsConsumer(this, 0),
                        new SubscriptionProductsConsumer(this, 1));
    }

    /**
     * Needs rootView set. Visibility 0 is VISIBLE and 8 is GONE, so true shows the unavailable
     * layout and hides the subscribe one, and false does the reverse; a missing layout is skipped.
     */
    public void setUnavailable(boolean unavailable) {
        View unavailableLayout = this.rootView.findViewById(R.id.unavailableSubscribeLayout);
        View subscribeLayout = this.rootView.findViewById(R.id.subscribeLayout);
        if (unavailable) {
            if (unavailableLayout != null) {
                unavailableLayout.setVisibility(0);
            }
            if (subscribeLayout != null) {
                subscribeLayout.setVisibility(8);
            }
            return;
        }
        if (unavailableLayout != null) {
            unavailableLayout.setVisibility(8);
        }
        if (subscribeLayout != null) {
            subscribeLayout.setVisibility(0);
        }
    }

    /**
     * The current dialog is dismissed first, so at most one loading dialog is held, and show false
     * only dismisses. Without an activity nothing changes.
     */
    public void showProgress(boolean show) {
        if (getActivity() != null) {
            DialogUtils.dismissDialog(this.progressDialog);

            if (show) {
                this.progressDialog = DialogUtils.createLoadingDialog(getActivity(), false);
            }
        }
    }

    /**
     * An empty or null product id shows a toast and makes no purchase. Otherwise purchasing is set
     * before the billing-support check, so release() can detach, and the request, a
     * BillingResultListener and the activity are handed to that check.
     */
    public void startPurchase(String productId) {
        if (TextUtils.isEmpty(productId)) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Get subscription information failed!", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        BillingRequest request = new BillingRequest();
        request.setProductId(productId);

        this.purchasing = true;
        com.fasterxml.jackson.databind.deser.impl.j manager = SubscriptionManager.getInstance();
        BillingResultListener listener = new BillingResultListener(this);
        FragmentActivity activity = getActivity();
        ((PurchaseManager) manager.c)
                .isBillingSupported(new FavoriteActions(manager, listener, request, activity, 6));
    }

    public void setLabelAndEnable(int buttonResId, String text) {
        if (this.rootView != null) {
            TextView button = this.rootView.findViewById(buttonResId);
            if (button != null) {
                button.setText(text);
                // The text auto-sizes from 26 to 36 in steps of 1, in unit 2, which is
                // TypedValue.COMPLEX_UNIT_SP.
                button.setAutoSizeTextTypeUniformWithConfiguration(26, 36, 1, 2);
            }
        }
        // Both buttons are enabled even when rootView or the labelled view is null, so bindViews()
        // must have run first.
        this.monthlyButton.setEnabled(true);
        this.annualButton.setEnabled(true);
    }
}
