/*
 * A single class implements four callback interfaces from both RxJava 2 (Function, Predicate,
 * Consumer) and RxJava 1 (Action1). Each callback method switches on the kind fixed at
 * construction, so one instance acts as only the callbacks its kind appears in. A kind that a
 * method has no case for throws IllegalStateException when that method is called, not when the
 * object is built, so the kind must match the place where the instance is plugged in. The
 * callbacks hand their argument straight to NetworkLogger, NetworkUtil or ActiveLog after a cast,
 * and keep no state of their own.
 */
package com.pelvivio.aps.meetmobile.data.source.favorite;

import com.pelvivio.logger.log.NetworkLogger;
import com.pelvivio.logger.network.data.LogInfo;
import com.pelvivio.logger.network.data.Response;
import com.pelvivio.logger.util.NetworkUtil;

import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import com.pelvivio.logger.ActiveLog;

import rx.functions.Action1;

/**
 * Rx callbacks chosen by kind. Kinds 11-19 are NetworkLogger's upload steps. Kinds 8-10 are the
 * swim details' loads: 8 a failed heat-entry load and 10 a failed split-time load are logged, 9 the
 * end of a swim sync (nothing to do; its completion handler reloads).
 */
public final class FavorTeamFunction implements Function, Predicate, Consumer, Action1 {
    /**
     * Fixed per instance; it alone decides which branch each of the four methods takes.
     */
    public final int kind;

    public FavorTeamFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object obj) {
        // Only kind 15 has a mapping; the cast below is unchecked, so the list's elements must
        // really be LogInfo.Log.
        switch (this.kind) {
            case 15:
                // A batch of buffered logs becomes one upload request.
                return NetworkUtil.getLogInfo((List<LogInfo.Log>) obj);
            default:
                throw new IllegalStateException("FavorTeamFunction kind " + this.kind + " is no function");
        }
    }

    @Override
    public boolean test(Object obj) {
        // Kinds 11 and 17 filter a LogInfo through the matching NetworkLogger check; obj must be a
        // LogInfo or the cast throws ClassCastException.
        switch (this.kind) {
            case 11:
                return NetworkLogger.isValidForceReleaseInfo((LogInfo) obj);
            case 17:
                return NetworkLogger.isValidReleaseInfo((LogInfo) obj);
            default:
                throw new IllegalStateException("FavorTeamFunction kind " + this.kind + " is no predicate");
        }
    }

    @Override
    public void accept(Object obj) {
        // The argument type depends on the kind: 12, 13, 16, 18 and 19 expect a Response, while 14
        // and 8 expect a Throwable; a mismatch fails with ClassCastException.
        switch (this.kind) {
            case 12:
                NetworkLogger.logForceReleaseResult((Response) obj);
                return;
            case 13:
                NetworkLogger.ignoreFileUploadResponse((Response) obj);
                return;
            case 14:
                NetworkLogger.ignoreFileUploadError((Throwable) obj);
                return;
            case 16:
                NetworkLogger.ignoreUploadResponse((Response) obj);
                return;
            case 18:
                NetworkLogger.logReleaseResult((Response) obj);
                return;
            case 19:
                NetworkLogger.ignoreReleaseResponse((Response) obj);
                return;
            case 8:
                ActiveLog.e("SwimDetailsViewModel", "loading the swimmer's heat entries failed", (Throwable) obj);
                return;
            default:
                throw new IllegalStateException("FavorTeamFunction kind " + this.kind + " is no consumer");
        }
    }

    // event part: the swim details' Rx 1 subscriber ends
    @Override
    public void call(Object obj) {
        // Kind 9 deliberately does nothing; kind 10 logs the Throwable it gets.
        switch (this.kind) {
            case 9:
                return;
            case 10:
                ActiveLog.e("SwimDetailsObserver", "loading the split times failed", (Throwable) obj);
                return;
            default:
                throw new IllegalStateException("FavorTeamFunction kind " + this.kind + " is no action");
        }
    }
}
