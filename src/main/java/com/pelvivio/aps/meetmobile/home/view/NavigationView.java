/*
 * A FrameLayout hosts a ViewPager of navigation cards and a next button, both found after
 * inflation. Its NavigationPresenter is handed this view on attach and released on detach, and it
 * pushes pages in through setItems.
 */
package com.pelvivio.aps.meetmobile.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.base.values.Presenter;

import com.pelvivio.aps.meetmobile.R;

import java.util.ArrayList;
import java.util.List;

import listeners.ModelListener;
import navigation.NavigationHost;
import navigation.NavigationPagerAdapter;
import presenter.NavigationPresenter;

/**
 * Pager of navigation cards with a next button; its {@link NavigationPresenter} pages on and
 * reports the end.
 */
public class NavigationView extends FrameLayout implements NavigationHost, ModelListener {
    public ViewPager viewPager;
    public TextView nextButton;
    public final NavigationPresenter presenter = new NavigationPresenter();

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The presenter starts with an empty item list before any view is bound to it.
        presenter.items = new ArrayList();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The pager and button exist only after inflation, so setItems must not run before this
        // point or viewPager is still null.
        viewPager = (ViewPager) findViewById(R.id.navigation_pager);
        nextButton = (TextView) findViewById(R.id.navigation_next);
    }

    public Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void setItems(List items) {
        // Each call builds a fresh adapter, replacing every page that was shown before.
        viewPager.setAdapter(new NavigationPagerAdapter(this, items));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binding happens on attach, so the presenter reaches this view only while it is in a
        // window.
        presenter.setValue(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // The presenter is told first, while the view is still attached, and then its reference is
        // dropped so it keeps no detached view.
        presenter.onValueCleared(this);
        presenter.value = null;
        super.onDetachedFromWindow();
    }
}
