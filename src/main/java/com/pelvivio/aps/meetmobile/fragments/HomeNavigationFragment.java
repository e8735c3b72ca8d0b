/*
 * Shows the navigation cards layout as a full-screen dialog that back press and outside touches
 * cannot dismiss. It wires up to two exits: the close button through a SearchClickListener with
 * code 15, and, when the types match, the NavigationPresenter's finishedCallback through a
 * FragmentActionRunner with code 7.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.base.values.Presenter;
import app.eventdetails.callbacks.FragmentActionRunner;
import presenter.NavigationPresenter;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.home.view.NavigationView;
import com.pelvivio.aps.meetmobile.search.SearchClickListener;

public class HomeNavigationFragment extends DialogFragment {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent, so the root's layout parameters are not applied; onStart
        // instead forces the dialog window to fill the screen in both directions.
        View view = View.inflate(getContext(), R.layout.v4_fragment_home_navigation_cards, null);
        view.findViewById(R.id.navigation_close).setOnClickListener(new SearchClickListener(this, 15));
        View view1 = view.findViewById(R.id.navigation_view);
        // The finished callback is attached only when the view is a NavigationView and its
        // presenter a NavigationPresenter; otherwise the close button is the only exit wired here.
        if (view1 instanceof NavigationView) {
            Presenter presenter = ((NavigationView) view1).getPresenter();
            if (presenter instanceof NavigationPresenter) {
                (((NavigationPresenter) presenter)).finishedCallback = new FragmentActionRunner(this, 7);
            }
        }
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, and the window setup
        // is skipped in that case.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setCancelable(false);
        }
    }
}
