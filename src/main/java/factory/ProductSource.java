package factory;

/** Where a product's data comes from. */
public interface ProductSource {
}
