/*
 * Turns a configuration into a product through its single create method.
 */
package factory;

/** Makes products. */
public interface ProductFactory {
    Product create(FactoryConfig info);
}
