package textfield;

/**
 * A text field's end icon whose click runs the field's icon action.
 */
public class IconClickDelegate {
    public final Runnable iconAction;

    public IconClickDelegate(Runnable iconAction) {
        this.iconAction = iconAction;
    }

    public void handleIconClick() {
        iconAction.run();
    }
}
