package m9;

/** A dialog that shows its content in a bottom sheet. */
public class SheetDialog extends android.app.Dialog {
    public EdgeToEdgeCallback edgeToEdgeCallback;
    public SheetBehavior behavior;
    public android.widget.FrameLayout bottomSheet;

    public SheetDialog(android.content.Context context) {
        super(context);
    }
}
