/*
 * Frame view whose Presenter is bound while the view is attached to a window and unbound when the
 * view leaves the window or the presenter is replaced. attachedToWindow tracks attachment, so
 * setPresenter binds a new presenter at once only on an attached view. Unbinding treats the
 * presenter as a ValueHolder: it passes the holder's current value to onUnbind, then clears it. A
 * ClassCastException from binding or unbinding is logged instead of thrown.
 */
package com.pelvivio.aps.meetmobile.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import app.base.values.Presenter;
import app.base.values.ValueHolder;

public abstract class BasePresentableView extends FrameLayout {
    public Presenter presenter;
    public boolean attachedToWindow;

    public BasePresentableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePresentableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Presenter getBoundPresenter() {
        return presenter;
    }

    public void setPresenter(Object presenterObj) {
        // A non-Presenter argument throws ClassCastException here, outside the logged try blocks.
        setPresenter((Presenter) presenterObj);
    }

    public void setPresenter(Presenter newPresenter) {
        // The old presenter is unbound even when newPresenter is the same object, and it is
        // rebound only if the view is attached.
        if (this.presenter != null) {
            try {
                ValueHolder holder = (ValueHolder) this.presenter;
                Object value = holder.value;
                if (value != null) {
                    holder.onUnbind(value);
                }
                holder.value = null;
            } catch (ClassCastException exception) {
                Log.e("BasePresentableView", "unbind error", exception);
            }
        }
        this.presenter = newPresenter;
        if (attachedToWindow && newPresenter != null) {
            try {
                newPresenter.bind(this);
            } catch (ClassCastException exception) {
                Log.e("BasePresentableView", "bind error", exception);
            }
        }
    }

    public Object getPresenter() {
        return getBoundPresenter();
    }


    /**
     * Sets the flag without binding or unbinding, so it changes only what later setPresenter calls
     * do.
     */
    public void setIsAttachedToWindow(boolean value) {
        this.attachedToWindow = value;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (presenter != null) {
            try {
                presenter.bind(this);
            } catch (ClassCastException exception) {
                Log.e("BasePresentableView", "bind error", exception);
            }
        }
        // Set after bind, so attachedToWindow still reads false during presenter.bind.
        this.attachedToWindow = true;
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cleared first, so a setPresenter call made while unbinding stores the presenter without
        // binding it.
        this.attachedToWindow = false;
        if (presenter != null) {
            try {
                ValueHolder holder = (ValueHolder) presenter;
                Object value = holder.value;
                if (value != null) {
                    holder.onUnbind(value);
                }
                holder.value = null;
            } catch (ClassCastException exception) {
                Log.e("BasePresentableView", "unbind error", exception);
            }
        }
        super.onDetachedFromWindow();
    }
}
