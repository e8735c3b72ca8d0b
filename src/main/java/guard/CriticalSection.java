package guard;

/** Work that runs while the event store is held, returning its result. */
public interface CriticalSection {
    Object execute();
}
