package e7;

/** A loaded resource. */
public interface x_2<Z> {
    Z get();
}
