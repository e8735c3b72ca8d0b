package sync;

import android.os.Bundle;

/**
 * Gets the results a sync sends to its DetachableResultReceiver: 1 started, 4 one action done,
 * 3 final result, 2 error.
 */
public interface RefreshListener {
    void onReceiveResult(int resultCode, Bundle resultData);
}
