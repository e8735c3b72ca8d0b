package app.ui.support;

/** The action of one entry of a popup menu. */
public interface ClickAction {
    void perform();
}
