/*
 * Supplies one process-wide X509TrustManager built from the platform's default trust store, and
 * one TLSv1.2 SSLContext built on it. Each is created lazily in a nested holder class whose static
 * block runs once, on first access. getSslContext's holder calls getTrustManager, so the context
 * always wraps that same instance. A setup failure is rethrown as RuntimeException, which surfaces
 * as ExceptionInInitializerError, and later access to that holder then fails with
 * NoClassDefFoundError.
 */
package com.pelvivio.aps.meetmobile.network.avatar;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslContextProvider {

    private SslContextProvider() {
    }

    public static class TrustManagerHolder {
        static final X509TrustManager INSTANCE;

        static {
            try {
                final String algorithm = TrustManagerFactory.getDefaultAlgorithm();

                final TrustManagerFactory factory = TrustManagerFactory.getInstance(algorithm);

                // A null KeyStore makes the factory use the system's default trusted CA
                // certificates.
                factory.init((KeyStore) null);

                X509TrustManager trustManager = null;
                // Takes the first X509 manager the factory returns; if there is none, setup fails
                // with IllegalStateException.
                for (TrustManager tm : factory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) tm;
                        break;
                    }
                }

                if (trustManager == null) {
                    throw new IllegalStateException("No X509TrustManager available");
                }

                INSTANCE = trustManager;
            } catch (Exception e) {
                throw new RuntimeException("Failed to initialize TrustManager", e);
            }
        }

        private TrustManagerHolder() {
        }
    }

    public static X509TrustManager getTrustManager() {
        return TrustManagerHolder.INSTANCE;
    }

    public static class SslContextHolder {
        static final SSLContext INSTANCE;

        static {
            try {
                final TrustManager[] trustManagers = {
                        getTrustManager()
                };

                // Null key managers mean no client certificate is offered, and a new SecureRandom
                // supplies the randomness for handshakes.
                final SSLContext context = SSLContext.getInstance("TLSv1.2");
                context.init(null, trustManagers, new SecureRandom());
                INSTANCE = context;
            } catch (Exception e) {
                throw new RuntimeException("Failed to initialize SSLContext", e);
            }
        }

        private SslContextHolder() {
        }
    }

    public static SSLContext getSslContext() {
        return SslContextHolder.INSTANCE;
    }

}
