/*
 * Builds TLS settings for HTTPS clients. getSslSocketFactory turns bundled X.509 certificate
 * streams into a trust manager and an optional BKS keystore stream into client key managers, then
 * initializes a TLS SSLContext with them. It returns the socket factory and the trust manager
 * together in SSLParams so a caller can hand both to an HTTP client. When no certificates are
 * given, or they cannot be loaded, the platform's default trust manager is used. The prepare*
 * helpers log failures and return null instead of throwing, so null is their only error signal and
 * their callers branch on it.
 */
package com.pelvivio.aps.meetmobile.network.tls;

import com.pelvivio.logger.ActiveLog;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {
    public static final String TAG = "HttpsUtils";

    /**
     * Pairs the socket factory with the trust manager installed in its SSLContext; both fields are
     * filled only when getSslSocketFactory succeeds.
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * Combines two X509 trust managers: the one built from the given certificates is consulted
     * first, and the one passed in is consulted only when the first rejects the chain or could not
     * be built.
     */
    public static class MyTrustManager implements X509TrustManager {
        public X509TrustManager defaultTrustManager;
        public X509TrustManager localTrustManager;


        public MyTrustManager(X509TrustManager localTrustManager, InputStream... certificates) throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory factory = prepareTrustManagerFactory(certificates);
            // A null factory (no certificates, or a load failure) leaves defaultTrustManager null,
            // which checkServerTrusted treats as "local only".
            this.defaultTrustManager = factory == null ? null : chooseTrustManager(factory.getTrustManagers());
            this.localTrustManager = localTrustManager;
        }

        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Without a usable default manager only the local one can decide
            if (defaultTrustManager == null) {
                localTrustManager.checkServerTrusted(chain, authType);
                return;
            }
            // A CertificateException from the first manager is caught and the same chain is
            // checked again by the local one; an exception from that second check propagates and
            // fails the handshake.
            try {
                defaultTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException ce) {
                localTrustManager.checkServerTrusted(chain, authType);
            }

        }

        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    public static class UnSafeTrustManager implements X509TrustManager {
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Returns the first X509TrustManager in array order, or null if the array holds none.
     */
    public static X509TrustManager chooseTrustManager(TrustManager[] trustManagers) {
        for (TrustManager manager : trustManagers) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }

        return null;
    }

    /**
     * Either input may be absent: null or empty certificate streams fall back to the platform
     * trust store, and a null BKS stream or password yields no client key managers, so no client
     * certificate is offered.
     */
    public static HttpsUtils.SSLParams getSslSocketFactory(InputStream[] trustedCertificateInputStreams, InputStream bksFileInputStream, String password) {
        HttpsUtils.SSLParams params = new HttpsUtils.SSLParams();
        try {
            TrustManager[] trustManagers = prepareTrustManager(trustedCertificateInputStreams);
            KeyManager[] keyManagers = prepareKeyManager(bksFileInputStream, password);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            X509TrustManager trustManager;
            if (trustManagers != null) {
                // The trust managers built from the bundled certificates become the fallback
                // (local) manager inside MyTrustManager.
                trustManager = new HttpsUtils.MyTrustManager(chooseTrustManager(trustManagers), trustedCertificateInputStreams);
            } else {
                // Without bundled certificates, rely on the platform's trusted CAs
                TrustManagerFactory defaultFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                defaultFactory.init((KeyStore) null);
                trustManager = chooseTrustManager(defaultFactory.getTrustManagers());
            }

            // Null key managers and a null SecureRandom make SSLContext use its installed defaults
            // for those parts.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            params.sSLSocketFactory = sslContext.getSocketFactory();
            params.trustManager = trustManager;
            return params;
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Loads a client key pair from a BKS keystore stream, using the same password to unlock the
     * store and its keys. Returns null when either argument is null or, after logging, when
     * loading fails.
     */
    public static KeyManager[] prepareKeyManager(InputStream bksFile, String password) {
        try {
            if (bksFile != null && password != null) {
                KeyStore clientKeyStore = KeyStore.getInstance("BKS");
                clientKeyStore.load(bksFile, password.toCharArray());
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(clientKeyStore, password.toCharArray());
                return keyManagerFactory.getKeyManagers();
            } else {
                return null;
            }
        } catch (Exception e) {
            ActiveLog.d(TAG, "prepare key manager error", e);
            return null;
        }
    }

    /**
     * Returns the factory's trust managers, or null whenever prepareTrustManagerFactory returns
     * null.
     */
    public static TrustManager[] prepareTrustManager(InputStream... certificates) {
        TrustManagerFactory trustManagerFactory = prepareTrustManagerFactory(certificates);
        return trustManagerFactory == null ? null : trustManagerFactory.getTrustManagers();
    }

    /**
     * Builds a trust store that holds only the given certificates, under aliases "0", "1", … in
     * argument order, so platform CAs are not part of it. Returns null for a null or empty array
     * and, after logging, for any parse or key-store error.
     */
    public static TrustManagerFactory prepareTrustManagerFactory(InputStream... certificates) {
        TrustManagerFactory trustManagerFactory = null;
        try {
            if (certificates != null && certificates.length > 0) {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                KeyStore trustKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with a null stream and a null password creates an empty key store, which
                // must be done before any entry is added.
                trustKeyStore.load((InputStream) null, (char[]) null);
                int index = 0;

                for (InputStream certificateInputStream : certificates) {
                    String alias = Integer.toString(index++);
                    trustKeyStore.setCertificateEntry(alias, certificateFactory.generateCertificate(certificateInputStream));
                    if (certificateInputStream != null) {
                        // Each stream is closed as soon as its certificate is read. The finally
                        // block closes all of them again, which also covers streams left open when
                        // an exception stops the loop.
                        certificateInputStream.close();
                    }
                }

                trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(trustKeyStore);
            }
        } catch (Exception e) {
            ActiveLog.d(TAG, "prepare factory error", e);
        } finally {
            if (certificates != null) {
                for (InputStream certificateInputStream : certificates) {
                    closeQuietly(certificateInputStream);
                }
            }
        }

        return trustManagerFactory;
    }

    /**
     * Ignores null streams and IOException, so cleanup in a finally block never throws.
     */
    private static void closeQuietly(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }
}
