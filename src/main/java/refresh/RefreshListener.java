package refresh;

/** The same listener as {@link sync.RefreshListener}, under the name these callers import. */
public interface RefreshListener extends sync.RefreshListener {
}
