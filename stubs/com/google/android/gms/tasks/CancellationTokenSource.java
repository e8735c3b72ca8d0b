package com.google.android.gms.tasks;

/** Stands in for Play services' CancellationTokenSource: hands out a token and cancels it. */
public class CancellationTokenSource {
    private final CancellationToken token = new CancellationToken();

    public CancellationToken getToken() {
        return token;
    }

    public void cancel() {
        token.cancelled = true;
    }
}
