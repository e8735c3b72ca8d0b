package menu;

import android.view.View;

/**
 * One row of the settings list: a section title (no listener) or an entry with its click action;
 * an entry built with a third argument opens a screen of its own and shows a chevron.
 */
public final class SettingsItem {
    public final int title;
    public final View.OnClickListener listener;
    public final boolean opensScreen;

    public SettingsItem(int title) {
        this(title, null, false);
    }

    public SettingsItem(int title, View.OnClickListener listener) {
        this(title, listener, false);
    }

    public SettingsItem(int title, View.OnClickListener listener, int opensScreen) {
        this(title, listener, true);
    }

    private SettingsItem(int title, View.OnClickListener listener, boolean opensScreen) {
        this.title = title;
        this.listener = listener;
        this.opensScreen = opensScreen;
    }
}
