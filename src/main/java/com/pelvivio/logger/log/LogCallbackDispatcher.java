/*
 * Adapts NetworkLogger's static hooks to RxJava's Consumer, Function and Action, choosing the hook
 * by the kind number given at construction. The same kind number leads to different hooks
 * depending on which interface method Rx calls: accept handles subscriptions, responses and
 * errors, apply turns upload input into a pipeline, and run handles completion. Each method sends
 * any kind it does not list to its default hook, so kinds 13, 15 and 16, which NetworkLogger
 * passes as literals, end up there.
 */
package com.pelvivio.logger.log;

import com.pelvivio.logger.network.data.LogInfo;
import com.pelvivio.logger.network.data.Response;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

// Routes the Rx callbacks of NetworkLogger by kind.
public final class LogCallbackDispatcher implements Consumer, Function, Action {
    /**
     * Names are labels only and the switches below decide the hook; for example UPLOAD_COMPLETE
     * (3) reaches onForceReleaseError through accept, and BEFORE_UPLOAD_COMPLETED (4) reaches
     * markReleaseDone through run.
     */
    static final int AFTER_FILE_UPLOADED = 6;
    static final int APPLY_LOG_UPLOAD_CONFIG = 9;
    static final int BEFORE_LOG_RELEASED = 0;
    static final int BEFORE_LOG_UPLOADED = 1;
    static final int BEFORE_UPLOAD_COMPLETED = 4;
    static final int FILTER_CONFIG_ERROR = 8;
    static final int FILTER_ERROR = 5;
    static final int MARK_REMOTE_CHECKING = 7;
    static final int UPLOADED = 2;
    static final int UPLOAD_COMPLETE = 3;
    static final int UPLOAD_LOG_CONFIG_ERROR = 10;

    public final int kind;
    /**
     * Every hook receives this logger, because the hooks are static and change its private state.
     */
    public final NetworkLogger owner;

    public LogCallbackDispatcher(NetworkLogger logger, int kind) {
        this.kind = kind;
        this.owner = logger;
    }


    @Override
    public void accept(Object obj) {
        // Each cast assumes the Rx stage that matches the kind: 0, 1 and 7 come from doOnSubscribe
        // with a Disposable, 9 and 12 from success with a Response, and the rest from error paths
        // with a Throwable.
        switch (this.kind) {
            case 0:
                NetworkLogger.markReleasing(this.owner, (Disposable) obj);
                return;
            case 1:
                NetworkLogger.markUploading(this.owner, (Disposable) obj);
                return;
            case 3:
                NetworkLogger.onForceReleaseError(this.owner, (Throwable) obj);
                return;
            case 7:
                NetworkLogger.markRemoteChecking(this.owner, (Disposable) obj);
                return;
            case 9:
                NetworkLogger.applyUploadConfig(this.owner, (Response) obj);
                return;
            case 10:
                NetworkLogger.onUploadConfigError(this.owner, (Throwable) obj);
                return;
            case 11:
                NetworkLogger.onForceUploadError(this.owner, (Throwable) obj);
                return;
            case 12:
                NetworkLogger.applyLogUploadResult(this.owner, (Response) obj);
                return;
            case 14:
                NetworkLogger.onReleaseError(this.owner, (Throwable) obj);
                return;
            default:
                NetworkLogger.checkLogMaxOnError(this.owner, (Throwable) obj);
                return;
        }
    }

    @Override
    public Object apply(Object obj) {
        // Kind 2 builds force uploads, 5 and 8 turn failed responses into errors, and any other
        // kind (13 in releaseLog) builds a normal upload.
        switch (this.kind) {
            case 2:
                return NetworkLogger.forceUploadOf(this.owner, (LogInfo) obj);
            case 5:
                return NetworkLogger.filterErrorOf(this.owner, (Response) obj);
            case 8:
                return NetworkLogger.filterConfigErrorOf(this.owner, (Response) obj);
            default:
                return NetworkLogger.uploadLogOf(this.owner, (LogInfo) obj);
        }
    }

    @Override
    public void run() {
        // Kind 4 ends a force release, 6 ends the upload of stored logs, and the default (15) ends
        // a normal release.
        switch (this.kind) {
            case 4:
                NetworkLogger.markReleaseDone(this.owner);
                return;
            case 6:
                NetworkLogger.clearFileLogsOf(this.owner);
                return;
            default:
                NetworkLogger.finishReleaseLog(this.owner);
                return;
        }
    }
}
