/*
 * Receives billing errors and product lookups and routes them to one of two screens, holding that
 * screen only through a weak reference so a closed screen is not kept alive. For the promotion
 * dialog, errors become an error dialog, and a matching product fills in the offer's price,
 * discount and subscribe button. For the subscription controller, errors toggle a warning layout
 * or show a dialog, and product results are posted to its root view for later handling. Each
 * callback first checks that its screen still exists and is usable, and does nothing otherwise.
 */
package app.meet.ui;

import android.view.View;

import billing.BillingCallback;
import app.task.TaskRunnable;
import app.ui.support.DialogUtils;
import text.StringUtils;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.PromotionDialogFragment;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingResult;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.ProductResult;
import com.pelvivio.aps.meetmobile.search.view.MultiActionClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

// kind 0 reports to a PromotionDialogFragment, kind 1 to a SubscriptionController.
public final class PromotionBillingCallback implements BillingCallback {
    public final int kind;
    public final WeakReference ref;

    /**
     * The caller supplies the weak reference, which must point to a PromotionDialogFragment,
     * because onError and onProductResults cast it to that type.
     */
    public PromotionBillingCallback(WeakReference weakReference) {
        this.kind = 0;
        this.ref = weakReference;
    }

    /**
     * Wraps the controller in a new WeakReference, so this callback does not stop the controller
     * from being garbage collected.
     */
    public PromotionBillingCallback(SubscriptionController subscriptionController) {
        this.kind = 1;
        this.ref = new WeakReference<>(subscriptionController);
    }

    @Override
    public final void onError(int i) {
        switch (this.kind) {
            case 0:
                PromotionDialogFragment promotionDialogFragment = (PromotionDialogFragment) this.ref.get();
                if (!(promotionDialogFragment == null || !promotionDialogFragment.isAdded() || promotionDialogFragment.getContext() == null)) {
                    DialogUtils.showErrorDialog(promotionDialogFragment.getContext(), i);
                    return;
                }
                return;
            default:
                SubscriptionController subscriptionController2 = (SubscriptionController) this.ref.get();
                // Errors are ignored while the controller has a refresh pending. Code -1 swaps the
                // subscriptions layout for the warning layout, and any other code shows an error
                // dialog if a context is available.
                if (subscriptionController2 != null) {
                    boolean z = subscriptionController2.pendingRefresh;
                    if (!z && !z) {
                        if (i == -1) {
                            View warningLayout = subscriptionController2.warningLayout;
                            if (warningLayout != null && subscriptionController2.subscriptionsLayout != null) {
                                warningLayout.setVisibility(View.VISIBLE);
                                subscriptionController2.subscriptionsLayout.setVisibility(View.GONE);
                            }
                        } else if (subscriptionController2.getContext() != null) {
                            DialogUtils.showErrorDialog(subscriptionController2.getContext(), i);
                        }
                    }
                }
                return;
        }
    }

    @Override
    public final void onProductResults(ArrayList list) {
        switch (this.kind) {
            case 0:
                PromotionDialogFragment fragment = (PromotionDialogFragment) this.ref.get();
                // The fragment must be attached, not detached and not being removed, and must have
                // an activity, and the list must be non-empty before any view is touched.
                if (fragment != null && fragment.isAdded() && !fragment.isDetached() && !fragment.isRemoving()
                        && fragment.getActivity() != null && !list.isEmpty()) {
                    for (Object item : list) {
                        BillingResult billingResult = (BillingResult) item;
                        // Null items and results whose code is not 80001 are skipped, and every
                        // remaining item is cast to ProductResult.
                        if (billingResult == null || billingResult.getResultCode() != 80001) {
                            continue;
                        }
                        ProductResult productResult = (ProductResult) billingResult;
                        // Only the product whose SKU equals the dialog's productId updates the
                        // views. For example, a discount of 25 shows 25 and a discount of 0 shows
                        // --.
                        if (productResult.getSku().equals(fragment.productId)) {
                            fragment.subscribeNowView.setOnClickListener(new MultiActionClickListener(9, fragment,
                                    productResult));
                            int discountPercent = productResult.getDiscountPercent();
                            fragment.discountView.setText(discountPercent == 0 ? "--" : String.valueOf(discountPercent));
                            fragment.newPriceView.setText(productResult.getIntroductoryPrice());
                            String price = productResult.getPrice();
                            fragment.oldPriceView.setText(price);
                            String priceType;
                            // A duration of 1 month uses the month label and the first-3-months
                            // period; any other value uses the year wording.
                            if (fragment.durationInMonths == 1) {
                                priceType = fragment.getString(R.string.price_type_month);
                            } else {
                                priceType = fragment.getString(R.string.price_type_year);
                            }
                            fragment.priceTypeView.setText("/ " + priceType);
                            String period = fragment.durationInMonths == 1 ? fragment.getString(R.string.first_3_months)
                                    : fragment.getString(R.string.first_year);
                            // For a one-month plan, the description gets the price, a slash and
                            // the month label as its first argument and the first-3-months text as
                            // its second.
                            String description = fragment.getString(R.string.price_description,
                                    StringUtils.concat(price, "/", priceType), period);
                            fragment.priceDescriptionView.setText(description);
                        }
                    }
                }
                return;
            default:
                SubscriptionController subscriptionController = (SubscriptionController) this.ref.get();
                // Results are dropped while a refresh is pending or when the root view is null.
                // Otherwise a TaskRunnable of kind 21 is posted, so the list is handled later on
                // the UI thread.
                if (subscriptionController != null && !subscriptionController.pendingRefresh) {
                    View rootView = subscriptionController.rootView;
                    if (rootView != null) {
                        rootView.post(new TaskRunnable(21, this, list));
                    }
                }
                return;
        }
    }
}
