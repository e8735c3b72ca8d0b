package factory;

/** The configuration a product is made for. */
public interface FactoryConfig {
}
