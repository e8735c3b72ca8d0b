package com.pelvivio.aps.meetmobile.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.pelvivio.logger.ActiveLog;

import sync.RefreshListener;

import text.StringUtils;

public class DetachableResultReceiver extends ResultReceiver {

    public RefreshListener listener;

    public DetachableResultReceiver(Handler handler) {
        super(handler);
    }

    /**
     * The listener is a public field and can be set or cleared at any time. While it is null,
     * results are only logged and then lost. They are not queued for a later listener.
     */
    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        if (listener != null) {
            listener.onResult(resultCode, resultData);
        } else {
            ActiveLog.w("DetachableResultRec", StringUtils.concat(resultCode, "Dropping result on floor for code ", ": ")
                .append(String.valueOf(resultData))
                .toString());
        }
    }
}
