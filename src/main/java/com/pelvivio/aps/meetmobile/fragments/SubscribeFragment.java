/*
 * Inflates the subscription layout and forwards each lifecycle step to an optional
 * SubscriptionController, which is assigned from outside through the public presenter field.
 * onCreateView hands the controller the new root view and onViewCreated asks it to bind views.
 * onResume asks it to load subscription products. onDestroyView marks the view destroyed and
 * clears the controller's view references, and onDestroy releases the controller and drops the
 * reference. Every hook skips the controller when presenter is null.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelvivio.aps.meetmobile.R;

import app.meet.ui.SubscriptionController;

/**
 * Hosts the subscription screen and forwards its lifecycle to the controller.
 */
public class SubscribeFragment extends Fragment {

    /**
     * Must be assigned before onCreateView for the controller to receive the root view; onDestroy
     * sets it back to null.
     */
    public SubscriptionController presenter;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {

        View v = inflater.inflate(R.layout.v3_fragment_subscribe_base, container, false);

        if (presenter != null) {
            presenter.viewDestroyed = false;
            presenter.rootView = v;
        }
        return v;

    }

    @Override
    public final void onDestroy() {
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        if (presenter != null) {
            presenter.viewDestroyed = true;
            presenter.rootView = null;
            presenter.headerView = null;
            presenter.contentView = null;
            presenter.footerView = null;
            presenter.progressView = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.loadSubscriptionProducts();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenter.bindViews();
        }
    }
}
