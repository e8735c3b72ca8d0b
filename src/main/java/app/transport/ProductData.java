/*
 * Wraps one nullable product id as a value object compared by that id.
 */
package app.transport;

/** The product an event is logged for. */
public final class ProductData {
    public final Integer productId;

    public ProductData(Integer productId) {
        this.productId = productId;
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals makes two null ids equal, and hashCode below agrees with it.
        return o instanceof ProductData && java.util.Objects.equals(productId, ((ProductData) o).productId);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(productId);
    }

    @Override
    public String toString() {
        return "ProductData{productId=" + productId + "}";
    }
}
