package app.coordinator;

/**
 * Children ask their coordinator before setting results or reporting changes.
 */
public interface RequestCoordinator {
  boolean canSetImage(Request2 request);
  boolean canNotifyCleared(Request2 request);
  boolean canNotifyStatusChanged(Request2 request);
  void onRequestSucceeded(Request2 request);
  void onRequestFailed(Request2 request);
  boolean isAnyResourceSet();
  RequestCoordinator getRoot();
}
