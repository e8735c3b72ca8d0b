/*
 * Purchase button click handler: type 0 buys the owner's errorMessage product id, any other type
 * its statusMessage id; SubscriptionProductsConsumer sets these to the 1- and 12-month product
 * ids.
 */
package app.meet.ui;

import android.view.View;

public final class SubscriptionButtonListener implements View.OnClickListener {

    public final int type;
    public final SubscriptionController owner;

    public SubscriptionButtonListener(SubscriptionController owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (this.type) {
            case 0:
                owner.startPurchase(owner.errorMessage);
                break;
            default:
                owner.startPurchase(owner.statusMessage);
                break;
        }
    }
}
