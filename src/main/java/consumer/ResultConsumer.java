package consumer;

/** Receives one result. */
public interface ResultConsumer<T> {
    void accept(T t);
}
