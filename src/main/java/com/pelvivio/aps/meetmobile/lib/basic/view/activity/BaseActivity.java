package com.pelvivio.aps.meetmobile.lib.basic.view.activity;

import androidx.fragment.app.FragmentManager;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/**
 * Base of the app's screens: an AppCompat activity whose Rx requests can be bound to its lifecycle
 * (bindToLifecycle, bindUntilEvent). Screens that host their fragments in a child manager (the tabs of
 * MainActivity) override {@link #getCurrentFragmentManager()}.
 */
public class BaseActivity extends RxAppCompatActivity {

    /** The manager that pushed screens go to: the activity's own one unless a subclass says otherwise. */
    public FragmentManager getCurrentFragmentManager() {
        return getSupportFragmentManager();
    }
}
