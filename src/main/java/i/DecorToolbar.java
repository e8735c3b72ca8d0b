package i;

/** The toolbar an action bar decorates. */
public final class DecorToolbar {
    public final androidx.appcompat.widget.Toolbar toolbar;

    public DecorToolbar(androidx.appcompat.widget.Toolbar toolbar) {
        this.toolbar = toolbar;
    }
}
