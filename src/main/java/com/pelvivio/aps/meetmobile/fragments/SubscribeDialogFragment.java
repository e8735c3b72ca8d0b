/*
 * Shows meet subscription products through a SubscriptionController inside an AlertDialog, whose
 * content view is inflated in onCreateDialog. showProducts may run before or after that view
 * exists. When it runs after, it binds and loads at once; otherwise onCreateDialog hands the view
 * to the controller and onActivityCreated binds it. onResume reloads the products, view teardown
 * releases the controller, and onDestroy drops both the controller and the cancel listener.
 * isPopup survives recreation through the saved state and chooses the layout.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.meet.ui.CancelCallback;
import app.meet.ui.ListRefreshHandler;
import app.meet.ui.SubscriptionController;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;

/**
 * Subscription dialog fragment. Used to show meet subscription options to the user.
 */
public class SubscribeDialogFragment
extends DialogFragment
{

    public SubscriptionController presenter = null;
    public View tileView;

    public CancelCallback cancelListener = null;

    // Indicates that the client is being displayed in a popup window.
    public boolean isPopup = false;

    /**
     * Each call replaces the controller with a new one for the given products.
     */
    public final void showProducts(Meet.MeetProduct[] products, ListRefreshHandler listener)
    {
        presenter = SubscriptionController.create(products, listener, this);

        // If view is already created, bind it
        if (tileView != null)
        {
            // When the dialog view already exists, the new controller is marked unbound, pointed
            // at that view, bound and loaded here.
            presenter.viewsBound = false;
            presenter.rootView = tileView;
            presenter.bindViews();

            presenter.loadSubscriptionProducts();
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        if (presenter != null)
        {
            presenter.loadSubscriptionProducts();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null)
        {
            // Only saved state restores the flag; a new instance keeps false.
            isPopup = savedInstanceState.getBoolean("is_popup", false);
        }
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        if (presenter != null)
        {
            presenter.bindViews();
        }
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        int layout = isPopup ? R.layout.v3_fragment_subscribe_base :
                               R.layout.v3_fragment_subscribe;

        tileView = View.inflate(getActivity(), layout, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity()).setView(tileView);

        // A controller that already exists is marked unbound and handed the new view, so the
        // bindViews call in onActivityCreated attaches it to this dialog.
        if (presenter != null)
        {
            presenter.viewsBound = false;
            presenter.rootView = tileView;
        }

        return alertDialogBuilder.create();
    }

    @Override
    public final void onDestroyView()
    {
        if (presenter != null)
        {
            // The controller is released but kept, so a recreated dialog can bind it to a new
            // view; onDestroy releases it again and drops it.
            presenter.release();
        }
        tileView = null;

        super.onDestroyView();
    }

    @Override
    public final void onDestroy()
    {
        if (presenter != null)
        {
            presenter.release();
            presenter = null;
        }
        cancelListener = null;

        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putBoolean("is_popup", isPopup);
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);

        // Runs only when the dialog is cancelled, not on every dismissal.
        if (cancelListener != null)
        {
            cancelListener.onCancel();
        }
    }

}
