/*
 * Runs two child requests side by side under one lock: an alternate whose result may show early,
 * and a primary whose result wins. begin starts the alternate first and then the primary. Once the
 * primary succeeds, the alternate may no longer set the image and is cleared unless it has already
 * finished. Only the primary's outcome reaches the parent coordinator and decides isComplete,
 * isRunning and isCleared. Both child fields are assigned from outside and must be set before
 * begin, pause, clear or isAnyResourceSet, which call them without null checks.
 */
package app.coordinator;

import com.bumptech.glide.request.RequestCoordinator.RequestState;

public final class FallbackRequestCoordinator implements RequestCoordinator, Request2 {

    /**
     * Passed in rather than created here, so several coordinators can share one monitor; every
     * read and write of the two state fields holds it.
     */
    public final Object lock;
    public final RequestCoordinator parentCoordinator;

    public volatile Request2 primaryRequest;
    public volatile Request2 alternateRequest;

    public RequestState primaryState = RequestState.CLEARED;
    public RequestState alternateState = RequestState.CLEARED;

    /**
     * True only while begin runs. clear resets it, so a clear reached re-entrantly from the
     * alternate's begin (Java monitors are re-entrant) stops the primary from starting.
     */
    public boolean isBeginning;

    public FallbackRequestCoordinator(Object lock, RequestCoordinator parentCoordinator) {
        this.lock = lock;
        this.parentCoordinator = parentCoordinator;
    }

    public final void onRequestFailed(Request2 request) {
        synchronized (this.lock) {
            // A failure of the alternate is only recorded; the parent hears only about the
            // primary.
            if (!request.equals(this.primaryRequest)) {
                this.alternateState = RequestState.FAILED;
                return;
            }
            this.primaryState = RequestState.FAILED;
            if (this.parentCoordinator != null) {
                this.parentCoordinator.onRequestFailed(this);
            }
        }
    }

    public final boolean isEquivalentTo(Request2 request) {
        if (!(request instanceof FallbackRequestCoordinator)) {
            return false;
        }
        FallbackRequestCoordinator fallbackRequestCoordinator = (FallbackRequestCoordinator) request;
        // Compares the children pairwise, and a null child matches only a null child; no lock is
        // taken here.
        return (this.primaryRequest != null ? this.primaryRequest.isEquivalentTo(fallbackRequestCoordinator.primaryRequest) : fallbackRequestCoordinator.primaryRequest == null) &&
                (this.alternateRequest != null ? this.alternateRequest.isEquivalentTo(fallbackRequestCoordinator.alternateRequest) : fallbackRequestCoordinator.alternateRequest == null);
    }

    public final boolean canNotifyStatusChanged(Request2 request) {
        boolean z;
        synchronized (this.lock) {
            boolean z2 = this.parentCoordinator == null || this.parentCoordinator.canNotifyStatusChanged(this);
            if (z2) {
                // Only the primary may report status, and not while it is paused.
                z = request.equals(this.primaryRequest) && this.primaryState != RequestState.PAUSED;
            } else {
                z = false;
            }
        }
        return z;
    }

    public final boolean isCleared() {
        boolean z;
        synchronized (this.lock) {
            z = this.primaryState == RequestState.CLEARED;
        }
        return z;
    }

    public final void onRequestSucceeded(Request2 request) {
        synchronized (this.lock) {
            // An alternate success is only recorded; it neither reaches the parent nor changes the
            // primary's state.
            if (request.equals(this.alternateRequest)) {
                this.alternateState = RequestState.SUCCESS;
                return;
            }
            this.primaryState = RequestState.SUCCESS;
            if (this.parentCoordinator != null) {
                this.parentCoordinator.onRequestSucceeded(this);
            }
            // A still-running or paused alternate is cleared once the primary's result is in; an
            // alternate that succeeded or failed is left alone.
            if (this.alternateState != RequestState.SUCCESS && this.alternateState != RequestState.FAILED) {
                this.alternateRequest.clear();
            }
        }
    }

    public final boolean canSetImage(Request2 request) {
        boolean z;
        synchronized (this.lock) {
            boolean z2 = this.parentCoordinator == null || this.parentCoordinator.canSetImage(this);
            if (z2) {
                // The primary may always set the image, and the alternate only until the primary
                // has succeeded.
                z = request.equals(this.primaryRequest) || this.primaryState != RequestState.SUCCESS;
            } else {
                z = false;
            }
        }
        return z;
    }

    public final RequestCoordinator getRoot() {
        synchronized (this.lock) {
            return this.parentCoordinator != null ? this.parentCoordinator.getRoot() : this;
        }
    }

    public final void begin() {
        synchronized (this.lock) {
            this.isBeginning = true;
            try {
                // The alternate is skipped once the primary has succeeded or while the alternate
                // is already running.
                if (this.primaryState != RequestState.SUCCESS && this.alternateState != RequestState.RUNNING) {
                    this.alternateState = RequestState.RUNNING;
                    this.alternateRequest.begin();
                }
                // Checked again because the alternate's begin may have cleared this coordinator
                // through the shared lock.
                if (this.isBeginning && this.primaryState != RequestState.RUNNING) {
                    this.primaryState = RequestState.RUNNING;
                    this.primaryRequest.begin();
                }
            } finally {
                this.isBeginning = false;
            }
        }
    }

    public final boolean canNotifyCleared(Request2 request) {
        boolean z;
        synchronized (this.lock) {
            boolean z2 = this.parentCoordinator == null || this.parentCoordinator.canNotifyCleared(this);
            if (z2) {
                // Same rule as canSetImage: the alternate may report clearing only until the
                // primary has succeeded.
                z = request.equals(this.primaryRequest) || this.primaryState != RequestState.SUCCESS;
            } else {
                z = false;
            }
        }
        return z;
    }

    public final boolean isAnyResourceSet() {
        boolean z;
        synchronized (this.lock) {
            // True if either child already holds a resource, for example an alternate result shown
            // before the primary finishes.
            z = this.alternateRequest.isAnyResourceSet() || this.primaryRequest.isAnyResourceSet();
        }
        return z;
    }

    public final boolean isComplete() {
        boolean z;
        synchronized (this.lock) {
            // Completion follows the primary alone, so a successful alternate does not make the
            // pair complete.
            z = this.primaryState == RequestState.SUCCESS;
        }
        return z;
    }

    public final boolean isRunning() {
        boolean z;
        synchronized (this.lock) {
            z = this.primaryState == RequestState.RUNNING;
        }
        return z;
    }

    public final void pause() {
        synchronized (this.lock) {
            // Children in SUCCESS or FAILED keep that state; any other state, CLEARED included,
            // becomes PAUSED.
            if (this.alternateState != RequestState.SUCCESS && this.alternateState != RequestState.FAILED) {
                this.alternateState = RequestState.PAUSED;
                this.alternateRequest.pause();
            }
            if (this.primaryState != RequestState.SUCCESS && this.primaryState != RequestState.FAILED) {
                this.primaryState = RequestState.PAUSED;
                this.primaryRequest.pause();
            }
        }
    }

    public final void clear() {
        synchronized (this.lock) {
            this.isBeginning = false;
            this.primaryState = RequestState.CLEARED;
            this.alternateState = RequestState.CLEARED;
            this.alternateRequest.clear();
            this.primaryRequest.clear();
        }
    }
}
