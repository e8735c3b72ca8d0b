package com.pelvivio.logger.log;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import qc.a_2;
import t0.m_2;

public final class LogDelayedAction implements a_2, m_2 {
    public final int kind;
    public final Object target;
    public final int value;

    /**
     * For run(), value is the buffer size captured at subscribe, and both kinds drop that many
     * leading logs.
     */
    public LogDelayedAction(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    /**
     * Valid only when target is a SideSheetBehavior; run() expects a NetworkLogger target.
     */
    @Override
    public boolean q(View view) {
        ((SideSheetBehavior) this.target).w(this.value);
        return true;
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
