// Stand-in for Google's datatransport Encoding (com.google.android.datatransport), which Maven Central does not
// serve: the name of the encoding a transport's payloads use.
package encoding;

public final class PayloadEncoding {
    public final String name;

    public PayloadEncoding(String name) {
        this.name = name;
    }
}
