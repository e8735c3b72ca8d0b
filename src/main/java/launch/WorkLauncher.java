package launch;

/** Starts and stops works through the processor. */
public final class WorkLauncher {
    public final Object processor;

    public WorkLauncher(Object processor) {
        this.processor = processor;
    }
}
