/*
 * Retrofit callback that feeds one network response back into its SyncManager for a given action.
 * Every response or failure decrements the manager's pendingCalls under a lock on the manager. It
 * sets isFinal once none remain, and does so before passing on results or errors, so SyncManager
 * sees whether this is the last outstanding call. A successful response with a body is parsed and
 * processed; anything else is reported as an error for the action.
 */
package com.pelvivio.aps.meetmobile.service;

import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.logger.ActiveLog;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SyncCallback implements Callback {

    public final String tag;
    public final SyncServiceCommand.Action action;
    public final SyncManager handler;

    public SyncCallback(SyncManager syncManager, SyncServiceCommand.Action action, String tag) {
        this.handler = syncManager;
        this.action = action;
        this.tag = tag;
    }

    @Override
    public final void onFailure (Call call, Throwable throwable) {
        // Responses are handled one at a time; the last one pending is final.
        synchronized (handler) {
            // Example: with pendingCalls at 2, the first reply leaves 1 and isFinal false; the
            // second leaves 0 and isFinal true.
            handler.isFinal = --handler.pendingCalls <= 0;
            RuntimeException e = new RuntimeException(throwable);
            ActiveLog.e("b", "Exception caught by executeGet onFailure", e);
            this.handler.sendError(this.action, e);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // Responses are handled one at a time; the last one pending is final.
        synchronized (handler) {
            handler.isFinal = --handler.pendingCalls <= 0;
            if (response.isSuccessful() && response.body() != null) {
                // Unknown JSON fields are ignored instead of failing the parse.
                final ObjectMapper objectMapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                try {
                    Result result = SyncManager.parseResponse(this.handler, response, objectMapper, this.tag);
                    if (result != null) {
                        SyncManager.processResults(this.handler, this.action, result);
                    }
                } catch (Exception e) {
                    ActiveLog.e("b", "Exception caught by executeGet onResponse", e);
                    this.handler.sendError(this.action, e);
                }
            } else {
                this.handler.sendError(action, new RuntimeException());
            }
        }
    }
}
