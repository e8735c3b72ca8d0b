package app.status;

import android.view.View;

import rx.functions.Action1;

/**
 * Receives whether billing is supported and shows the matching one of two views (kind 21: the
 * subscribe layout when supported, the cannot-subscribe layout otherwise).
 */
public final class StatusCallback implements Action1 {
    public final int kind;
    public final View unsupportedView;
    public final View supportedView;

    public StatusCallback(int kind, View unsupportedView, View supportedView) {
        this.kind = kind;
        this.unsupportedView = unsupportedView;
        this.supportedView = supportedView;
    }

    @Override
    public final void call(Object obj) {
        boolean supported = (Boolean) obj;
        if (unsupportedView != null) {
            unsupportedView.setVisibility(supported ? View.GONE : View.VISIBLE);
        }
        if (supportedView != null) {
            supportedView.setVisibility(supported ? View.VISIBLE : View.GONE);
        }
    }
}
