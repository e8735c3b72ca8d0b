package com.pelvivio.aps.meetmobile.network;

import java.io.IOException;

/**
 * Raised when there is no network.
 */
public class NetworkOfflineException extends IOException {

}
