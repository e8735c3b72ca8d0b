// Stand-in for Google's datatransport CCT destination (com.google.android.datatransport), which Maven Central
// does not serve: where a transport's events go.
package backends;

public final class Destinations {
    public static final Destinations DEFAULT = new Destinations("cct");

    public final String name;

    private Destinations(String name) {
        this.name = name;
    }
}
