/*
 * A completion action that removes the first value records from a NetworkLogger buffer, where
 * value is the buffer size captured when the upload started; kind 0 goes through the force-upload
 * hook, any other kind through the release hook, and both call clearMemoryLogs.
 */
package com.pelvivio.logger.log;

import io.reactivex.functions.Action;

public final class LogDelayedAction implements Action {
    public final int kind;
    public final Object target;
    public final int value;

    public LogDelayedAction(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                NetworkLogger.clearUploadedLogs((NetworkLogger) this.target, this.value);
                return;
            default:
                NetworkLogger.clearMemoryLogsOf((NetworkLogger) this.target, this.value);
                return;
        }
    }
}
