/*
 * Acts as a Consumer for two unrelated uses, chosen by kind. Kinds 0 and 1 pass each received
 * Selectable to a filter view's multi-select or single-select add method, together with the stored
 * collection and action. Kind 2 turns each received ProductDetails into billing flow product
 * parameters and appends them to a shared list. The caller then uses that list and must expect an
 * IllegalArgumentException when a subscription has no usable offer token.
 */
package com.pelvivio.aps.meetmobile.search.view;

import android.text.TextUtils;

import com.pelvivio.aps.meetmobile.lib.basic.repo.entity.InstanceHolder;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingRequest;
import com.pelvivio.aps.meetmobile.search.repo.domain.local.Selectable;
import com.pelvivio.dblogger.DbLogger;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import rx.functions.Action1;

public final class SelectableConsumer implements Consumer {
    public final Object first;
    public final Object second;
    public final Object third;
    // Selects which of the actions below this consumer performs.
    public final int kind;

    /**
     * Used for the filter-view kinds. The value is an ArrayList for kind 0 and an InstanceHolder
     * for kind 1, matching the casts in accept.
     */
    public SelectableConsumer(SearchFilterSelectableView searchFilterSelectableView, Object value, Action1 action, int kind) {
        this.kind = kind;
        this.first = searchFilterSelectableView;
        this.second = value;
        this.third = action;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        String basePlanId;
        int kind = this.kind;
        Object third = this.third;
        Object first = this.first;
        switch (kind) {
            case 0:
                ((SearchFilterSelectableView) first).addMultiSelectItem((ArrayList) this.second, (Action1) third, (Selectable) obj);
                return;
            case 1:
                ((SearchFilterSelectableView) first).addSingleSelectItem((InstanceHolder) this.second, (Action1) third, (Selectable) obj);
                return;
            default:
                String productType = (String) first;
                BillingRequest billingRequest = (BillingRequest) third;
                ArrayList arrayList = (ArrayList) this.second;
                ProductDetails productDetails = (ProductDetails) obj;
                BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails);
                // If the product has a one-time purchase offer with a non-null token, that token
                // is set first. A subscription's token chosen below replaces it.
                if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                    basePlanId = productDetails.getOneTimePurchaseOfferDetails().getOfferToken();
                    if (basePlanId != null) {
                        params.setOfferToken(basePlanId);
                    }
                }
                // Only the product type "subs" needs a subscription offer token; any other type is
                // added with whatever the builder already holds.
                if (productType.equals("subs")) {
                    String offerToken;
                    // A token supplied on the billing request takes priority over the product's
                    // own offers.
                    if (!TextUtils.isEmpty(billingRequest.getOfferToken())) {
                        offerToken = billingRequest.getOfferToken();
                    } else {
                        // Otherwise the first listed subscription offer is used. For example,
                        // offers [A, B] with an empty request token give A's token. With no
                        // offers, the gap is logged and the token is left empty.
                        List offers = productDetails.getSubscriptionOfferDetails();
                        if (offers != null && !offers.isEmpty()) {
                            offerToken = ((ProductDetails.SubscriptionOfferDetails) offers.get(0)).getOfferToken();
                        } else {
                            DbLogger.log("Billing", "[purchaseFlow] No offer token available for subscription productId: " + billingRequest.getProductId());
                            offerToken = "";
                        }
                    }
                    // An empty token at this point ends the purchase setup by throwing, so nothing
                    // is added to the list for that product.
                    if (!TextUtils.isEmpty(offerToken)) {
                        arrayList.add(params.setOfferToken(offerToken).build());
                        return;
                    }
                    throw new IllegalArgumentException("offerToken can not be empty");
                }
                arrayList.add(params.build());
                return;
        }
    }

    /**
     * Billing form: fixes kind 2 and stores the product type, the request and the output list in
     * the generic fields read by the default branch.
     */
    public SelectableConsumer(String productType, BillingRequest billingRequest, ArrayList arrayList) {
        this.kind = 2;
        this.first = productType;
        this.third = billingRequest;
        this.second = arrayList;
    }
}
