/*
 * Base type for a source of back gestures attached to one BackDispatcher. Subclasses override
 * setRegistered to follow their enabled state. cancel ends this input's active event through the
 * dispatcher's shared DispatchState.
 */
package app.back;

import app.callback.RegisteredCallback;
import app.callback.SubscriptionSyncCallback;

import kotlinx.coroutines.flow.x_2;

public abstract class BackInput {
    /**
     * Must be set before cancel is called; cancel throws IllegalStateException while it is null.
     */
    public BackDispatcher dispatcher;
    public boolean cancelled;

    public final void cancel() {
        BackDispatcher dispatcher = this.dispatcher;
        if (dispatcher == null) {
            throw new IllegalStateException("This input is not added to any dispatcher.");
        }

        // If the input is not already cancelled, starting an event with null first makes it the
        // active input, provided the dispatcher was idle.
        if (!cancelled) {
            dispatcher.startBackEvent(this, null);
        }

        DispatchState state = dispatcher.state;
        com.google.gson.internal.b_2 owner = dispatcher.owner;
        // The event is finished only when this input is the active one at priority -1; otherwise
        // cancel just clears the cancelled flag.
        if (equals(state.activeInput) && -1 == state.activePriority) {
            RegisteredCallback callback = state.activeCallback;
            if (callback == null) {
                callback = state.findCallback(-1);
            }
            // The state is reset to idle before the handler or fallback runs, so both see no
            // active event.
            state.activeCallback = null;
            state.activePriority = 0;
            state.activeInput = null;
            if (callback == null) {
                // No registered callback: fall back to the owner's default action.
                ((SubscriptionSyncCallback) owner.d).fallbackAction.run();
            } else {
                callback.handler.dispatchCancelled();
            }
            x_2 flow = state.stateFlow;
            flow.f(null, IdleInput.IDLE);
        }
        cancelled = false;
    }

    /**
     * Does nothing by default; BackCallbackInput overrides it to register with the platform
     * dispatcher.
     */
    public void setRegistered(boolean registered) {
    }
}
