// Stand-in for Google's datatransport TransportRuntime (com.google.android.datatransport:transport-runtime),
// which Maven Central does not serve. No backend can be had here: a transport writes each event's bytes to the log.
package transport;

import android.content.Context;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import backends.Destinations;
import encoding.PayloadEncoding;
import transform.ProtoTransformer;

public final class TransportHost {
    private static volatile TransportHost instance;

    private final Context context;

    private TransportHost(Context context) {
        this.context = context;
    }

    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (TransportHost.class) {
                if (instance == null) {
                    instance = new TransportHost(context.getApplicationContext());
                }
            }
        }
    }

    /** Throws when initialize has not run. */
    public static TransportHost getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return instance;
    }

    public Factory newFactory(Destinations destination) {
        return new Factory(destination);
    }

    public static final class Factory {
        private final Destinations destination;

        Factory(Destinations destination) {
            this.destination = destination;
        }

        public Transport getTransport(String name, PayloadEncoding encoding, ProtoTransformer transformer) {
            return new Transport(name, destination, encoding, transformer);
        }
    }

    public static final class Transport {
        private final String name;
        private final Destinations destination;
        private final PayloadEncoding encoding;
        private final ProtoTransformer transformer;

        Transport(String name, Destinations destination, PayloadEncoding encoding, ProtoTransformer transformer) {
            this.name = name;
            this.destination = destination;
            this.encoding = encoding;
            this.transformer = transformer;
        }

        /**
         * Runs the transformer on the calling thread and uses the encoding only for its name,
         * whereas the real runtime's send takes an Event and hands it to its scheduler for later
         * upload to the destination's backend.
         */
        public void send(Object record) {
            byte[] bytes = transformer.apply(record);
            Log.i(name, destination.name + "/" + encoding.name + ": " + new String(bytes, StandardCharsets.UTF_8));
        }
    }
}
