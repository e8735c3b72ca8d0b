/*
 * Runs a primary request and switches to an alternate only when the primary fails. begin starts
 * just the primary. When the primary fails, it is marked FAILED and the alternate starts, and from
 * then on only the alternate may set the image. Either child's success goes to the parent, but a
 * failure goes there only once the alternate has failed too. The pair counts as complete or
 * running when either child is, and as cleared only when both are.
 */
package app.coordinator;

import com.bumptech.glide.request.RequestCoordinator.RequestState;

public final class RequestPairCoordinator implements RequestCoordinator, Request2 {

    public final Object lock;
    public final RequestCoordinator parentCoordinator;

    public volatile Request2 primaryRequest;
    public volatile Request2 alternateRequest;

    public RequestState primaryState = RequestState.CLEARED;
    public RequestState alternateState = RequestState.CLEARED;

    public RequestPairCoordinator(Object lock, RequestCoordinator parentCoordinator) {
        this.lock = lock;
        this.parentCoordinator = parentCoordinator;
    }

    public final void onRequestFailed(Request2 request) {
        synchronized (this.lock) {
            // Any request other than the alternate is treated as the primary here; its failure is
            // not passed up, because the alternate is started next.
            if (!request.equals(this.alternateRequest)) {
                this.primaryState = RequestState.FAILED;
                // Keeps the alternate from being started twice if the primary reports failure more
                // than once.
                if (this.alternateState != RequestState.RUNNING) {
                    this.alternateState = RequestState.RUNNING;
                    this.alternateRequest.begin();
                }
                return;
            }
            this.alternateState = RequestState.FAILED;
            if (this.parentCoordinator != null) {
                this.parentCoordinator.onRequestFailed(this);
            }
        }
    }

    /**
     * Both child fields must be non-null; they are compared without null checks and without the
     * lock.
     */
    public final boolean isEquivalentTo(Request2 request) {
        return (request instanceof RequestPairCoordinator)
                && this.primaryRequest.isEquivalentTo(((RequestPairCoordinator) request).primaryRequest)
                && this.alternateRequest.isEquivalentTo(((RequestPairCoordinator) request).alternateRequest);
    }

    public final boolean canNotifyStatusChanged(Request2 request) {
        synchronized (this.lock) {
            // The primary may report status changes, and the alternate only after the primary failed,
            // and only when the parent allows it.
            return (this.parentCoordinator == null || this.parentCoordinator.canNotifyStatusChanged(this))
                    && (request.equals(this.primaryRequest)
                            || (this.primaryState == RequestState.FAILED && request.equals(this.alternateRequest)));
        }
    }

    public final boolean isCleared() {
        synchronized (this.lock) {
            return this.primaryState == RequestState.CLEARED && this.alternateState == RequestState.CLEARED;
        }
    }

    public final void onRequestSucceeded(Request2 request) {
        synchronized (this.lock) {
            if (request.equals(this.primaryRequest)) {
                this.primaryState = RequestState.SUCCESS;
            } else if (request.equals(this.alternateRequest)) {
                this.alternateState = RequestState.SUCCESS;
            }
            // The parent is notified for either child's success, so a successful alternate
            // completes the pair just as the primary would.
            if (this.parentCoordinator != null) {
                this.parentCoordinator.onRequestSucceeded(this);
            }
        }
    }

    public final boolean canSetImage(Request2 request) {
        synchronized (this.lock) {
            // Once the primary request failed, only the alternate request may set the image
            return (this.parentCoordinator == null || this.parentCoordinator.canSetImage(this)) &&
                    (this.primaryState != RequestState.FAILED
                            ? request.equals(this.primaryRequest)
                            : request.equals(this.alternateRequest));
        }
    }

    public final RequestCoordinator getRoot() {
        synchronized (this.lock) {
            return this.parentCoordinator != null ? this.parentCoordinator.getRoot() : this;
        }
    }

    public final void begin() {
        synchronized (this.lock) {
            // Only the primary starts here; the alternate waits for onRequestFailed.
            if (this.primaryState != RequestState.RUNNING) {
                this.primaryState = RequestState.RUNNING;
                this.primaryRequest.begin();
            }
        }
    }

    public final boolean canNotifyCleared(Request2 request) {
        boolean z = true;
        synchronized (this.lock) {
            // Whether clearing may be reported depends only on the parent, for either child.
            if ((this.parentCoordinator == null || this.parentCoordinator.canNotifyCleared(this)) == false) {
                z = false;
            }
        }
        return z;
    }

    public final boolean isAnyResourceSet() {
        synchronized (this.lock) {
            return this.primaryRequest.isAnyResourceSet() || this.alternateRequest.isAnyResourceSet();
        }
    }

    public final boolean isComplete() {
        synchronized (this.lock) {
            // For example, a FAILED primary with a SUCCESS alternate counts as complete.
            return this.primaryState == RequestState.SUCCESS || this.alternateState == RequestState.SUCCESS;
        }
    }

    public final boolean isRunning() {
        synchronized (this.lock) {
            return this.primaryState == RequestState.RUNNING || this.alternateState == RequestState.RUNNING;
        }
    }

    public final void pause() {
        synchronized (this.lock) {
            // Only running children are paused; CLEARED, FAILED and SUCCESS states stay as they
            // are.
            if (this.primaryState == RequestState.RUNNING) {
                this.primaryState = RequestState.PAUSED;
                this.primaryRequest.pause();
            }
            if (this.alternateState == RequestState.RUNNING) {
                this.alternateState = RequestState.PAUSED;
                this.alternateRequest.pause();
            }
        }
    }

    public final void clear() {
        synchronized (this.lock) {
            RequestState requestCoordinator$RequestState = RequestState.CLEARED;
            this.primaryState = requestCoordinator$RequestState;
            this.primaryRequest.clear();
            // The alternate is cleared only if it ever left CLEARED, so an alternate that was
            // never started is not called.
            if (this.alternateState != requestCoordinator$RequestState) {
                this.alternateState = requestCoordinator$RequestState;
                this.alternateRequest.clear();
            }
        }
    }
}
