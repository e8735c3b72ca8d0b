package app.coordinator;

/**
 * These are the lifecycle operations a coordinator drives on each child request.
 */
public interface Request2 {
  void clear();

  boolean isCleared();

  void begin();

  boolean isComplete();

  boolean isRunning();

  void pause();

  boolean isAnyResourceSet();

  boolean isEquivalentTo(Request2 other);
}
