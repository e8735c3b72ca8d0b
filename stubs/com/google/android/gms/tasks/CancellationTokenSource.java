// Stand-in for com.google.android.gms:play-services-tasks (Play services can't be had here).
package com.google.android.gms.tasks;

/** Makes a token and cancels the operations it was handed to. */
public class CancellationTokenSource {
    private final CancellationToken token = new CancellationToken();

    public CancellationToken getToken() {
        return token;
    }

    public void cancel() {
        token.cancelled = true;
    }
}
