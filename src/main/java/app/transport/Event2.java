/*
 * Holds an event's required payload and priority plus optional product data, with equality and
 * hashing over exactly those three fields.
 */
package app.transport;

import com.google.android.datatransport.Priority;

public final class Event2 {
    public final ProductData productData;
    public final Object payload;
    public final Priority priority;

    public Event2(Object payload, Priority priority, ProductData productData) {
        // Payload and priority must be non-null so equals and hashCode can call them directly;
        // productData may be null.
        if (payload == null) {
            throw new NullPointerException("Null payload");
        } else {
            this.payload = payload;
            if (priority == null) {
                throw new NullPointerException("Null priority");
            } else {
                this.priority = priority;
                this.productData = productData;
            }
        }
    }

    @Override
    public final String toString() {
        String payloadText = String.valueOf(this.payload);
        // code and eventContext are printed as literal null because this class has no such fields.
        return "Event{code=null, payload=" + payloadText + ", priority=" + this.priority + ", productData=" + this.productData + ", eventContext=null}";
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Event2)) {
            return false;
        } else {
            Event2 other = (Event2) o;
            ProductData otherProductData = other.productData;
            // Two null productData values count as equal; one null against a non-null does not.
            return this.payload.equals(other.payload) && this.priority.equals(other.priority) && (this.productData == null ? otherProductData == null : this.productData.equals(otherProductData));
        }
    }

    @Override
    public final int hashCode() {
        // Folds payload then priority with 1000003 multiplications, letting int overflow wrap; a
        // null productData adds 0, so the last step becomes hash ^ 0 times 1000003.
        int hash = ((1000003 * 1000003 ^ this.payload.hashCode()) * 1000003 ^ this.priority.hashCode()) * 1000003;
        ProductData data = this.productData;
        int dataHash;
        if (data == null) {
            dataHash = 0;
        } else {
            dataHash = data.hashCode();
        }

        return (hash ^ dataHash) * 1000003;
    }
}
