package android.support.v4.app;

/**
 * Stands in for the support library's Fragment type (pre-androidx), which facebook-common 5.15.3's
 * ShareDialog names in one of its constructor overloads. The app builds ShareDialog from an
 * Activity; this type only lets the compiler rule that overload out. Nothing creates it.
 */
public class Fragment {
}
