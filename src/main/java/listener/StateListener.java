package listener;

/** Told when a state is toggled or its value changes. */
public interface StateListener {
    void onToggled(boolean enabled);

    void onValueChanged(int value);
}
