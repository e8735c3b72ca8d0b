package feedback;

/** The screen that hosts a feedback form and acts on its cancel and save buttons. */
public interface ActionButtonListener {
}
