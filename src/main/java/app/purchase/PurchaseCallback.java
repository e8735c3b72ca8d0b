package app.purchase;

/** Told the outcome of installing the app's baseline profile: a result code and its data. */
public interface PurchaseCallback {
    void onResult(int result, Object data);
}
