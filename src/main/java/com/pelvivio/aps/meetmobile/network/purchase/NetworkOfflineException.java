/*
 * Memberless IOException subtype, so any catch of IOException also catches it.
 */
package com.pelvivio.aps.meetmobile.network.purchase;

import java.io.IOException;

public class NetworkOfflineException extends IOException {
}
