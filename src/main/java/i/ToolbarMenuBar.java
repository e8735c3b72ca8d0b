package i;

/** An action bar drawn by a toolbar: the window callback its menu reports to, and the toolbar. */
public final class ToolbarMenuBar {
    public final android.view.Window.Callback windowCallback;
    public final DecorToolbar decorToolbar;

    public ToolbarMenuBar(android.view.Window.Callback windowCallback, DecorToolbar decorToolbar) {
        this.windowCallback = windowCallback;
        this.decorToolbar = decorToolbar;
    }
}
