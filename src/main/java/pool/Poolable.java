package pool;

/** An entry that can be pooled. */
public interface Poolable {
}
