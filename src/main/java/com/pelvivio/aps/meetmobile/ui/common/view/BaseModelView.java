/*
 * Frame view that inflates its subclass's layout into itself during construction and keeps the
 * list passed to setModel as its typed model.
 */
package com.pelvivio.aps.meetmobile.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import model.ModelListener;

import java.util.List;

public abstract class BaseModelView<T> extends BasePresentableView implements ModelListener {
    public T model;

    public BaseModelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getLayoutId and initViews run from this constructor, before the subclass's own field
     * initializers. Inflation is skipped for an id of 0 or less, and initViews runs only if the
     * view then has children.
     */
    public BaseModelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        int resId = getLayoutId();

        if (resId > 0) {
            View.inflate(context, resId, this);
        }

        if (getChildCount() > 0) {
            initViews();
        }
    }

    public abstract void initViews();

    public abstract int getLayoutId();

    @Override
    public void setModel(List models) {
        this.model = (T) models;
    }

}
