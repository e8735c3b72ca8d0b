package com.pelvivio.aps.meetmobile.lib.basic.view.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's screens. Screens that host their fragments in a child manager (the tabs of
 * MainActivity) override {@link #getCurrentFragmentManager()}.
 */
public class BaseActivity extends AppCompatActivity {

    /** The manager that pushed screens go to: the activity's own one unless a subclass says otherwise. */
    public FragmentManager getCurrentFragmentManager() {
        return getSupportFragmentManager();
    }
}
