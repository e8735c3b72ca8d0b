// Stand-in for Google's datatransport TransportBackendDiscovery (com.google.android.datatransport:transport-runtime),
// which Maven Central does not serve: a service that is never bound; its manifest metadata names the backends.
package com.google.android.datatransport.runtime.backends;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class TransportBackendDiscovery extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
