package factory;

/** Something a factory makes. */
public interface Product {
}
