package callbacks;

import java.util.ArrayList;

/**
 * Receives the store details of the products asked for, one BillingResult (a ProductResult when
 * found) per product id, or an error code.
 */
public interface ProductListCallback {
    void onProductResults(ArrayList list);

    void onError(int code);
}
