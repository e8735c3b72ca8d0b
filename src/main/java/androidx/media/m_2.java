package androidx.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelvivio.aps.meetmobile.fragments.TeamScoresFragment;

/**
 * A main-thread Handler whose work is chosen by kind. This part's kind: 5, any message refreshes
 * the team scores (sent when the subscribe pop-up or its billing notice is cancelled).
 */
public final class m_2 extends Handler {
    public final Object target;
    public final int kind;

    public m_2(Object target, int kind) {
        super(Looper.getMainLooper());
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (kind) {
            case 5:
                ((TeamScoresFragment) target).refreshData();
                return;
            default:
                throw new IllegalArgumentException("m_2 kind " + kind);
        }
    }
}
