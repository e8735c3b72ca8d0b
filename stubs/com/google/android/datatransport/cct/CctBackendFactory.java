// Stand-in for Google's datatransport CCT backend factory (com.google.android.datatransport:transport-backend-cct),
// which Maven Central does not serve: the backend a "backend:" metadata entry names, made by reflection.
package com.google.android.datatransport.cct;

public class CctBackendFactory {
    public CctBackendFactory() {
    }
}
