package m9;

/** The behaviour of a bottom sheet. */
public class SheetBehavior {
    /** The callbacks told about the sheet's state and slide. */
    public final java.util.ArrayList<Object> u0 = new java.util.ArrayList<>();
}
