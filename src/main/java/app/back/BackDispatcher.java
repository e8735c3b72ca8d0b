/*
 * Tracks back inputs and hands back gestures to registered callbacks through one shared
 * DispatchState. Inputs join through addInput or addInputWithPriority, and each passes a priority
 * on to DispatchState.addInput. startBackEvent marks an input active while the state is idle, and
 * BackInput.cancel later resolves and resets that same state.
 */
package app.back;

import app.callback.RegisteredCallback;
import app.callback.StartedEvent;
import app.text.StringUtils;

import java.util.LinkedHashSet;

import kotlinx.coroutines.flow.x_2;

public final class BackDispatcher {
    public final com.google.gson.internal.b_2 owner;
    /**
     * Shared with every added input: BackInput.cancel reads activeInput, activePriority and
     * activeCallback from it.
     */
    public final DispatchState state;
    public final LinkedHashSet callbacks;
    /**
     * Insertion-ordered set. When add returns false, both add methods treat the input as already
     * present and do nothing.
     */
    public final LinkedHashSet inputs;

    public BackDispatcher(com.google.gson.internal.b_2 owner) {
        super();
        this.owner = owner;
        state = new DispatchState();
        new LinkedHashSet<>();
        callbacks = new LinkedHashSet();
        inputs = new LinkedHashSet();
    }


    /**
     * Adds the input at priority -1, the same priority that startBackEvent and BackInput.cancel
     * look up.
     */
    public final void addInput(BackInput input) {
        if (inputs.add(input)) {
            state.addInput(this, input, -1);
        }
    }

    /**
     * Adds an input to this dispatcher with the given priority. If the input is already added to
     * this dispatcher, this call does nothing.
     *
     * @param input The [BackInput] to add.
     * @param priority The priority of this input, either 0 or 1.
     */
    public final void addInputWithPriority(BackCallbackInput input, int priority) {
        // A priority of 2, for example, throws IllegalArgumentException before the input is added
        // to the set.
        if (priority != 1 && priority != 0) {
            throw new IllegalArgumentException(StringUtils.concat(priority, "Unsupported priority value: "));
        } else if (inputs.add(input)) {
            state.addInput(this, input, priority);
        }
    }

    public final void startBackEvent(BackInput input, BackEvent2 event) {
        DispatchState state = this.state;
        state.getClass();
        // An activePriority of 0 means no event is in progress; while another event is active, a
        // new start is ignored.
        if (state.activePriority == 0) {
            RegisteredCallback cb = state.findCallback(-1);
            state.activeCallback = cb;
            state.activePriority = -1;
            state.activeInput = input;
            // A null event, as passed by BackInput.cancel, only records the active input and
            // callback and notifies no one.
            if (event != null) {
                if (cb != null) {
                    cb.handler.dispatchStarted(new StartedEvent(event));
                }

                x_2 flow = state.stateFlow;
                InProgressState wrapper = new InProgressState(event);
                flow.getClass();
                flow.f(null, wrapper);
            }
        }
    }
}
