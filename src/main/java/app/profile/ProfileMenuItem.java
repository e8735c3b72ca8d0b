/*
 * Immutable value for one profile menu row: two int fields, an optional description text and the
 * click listener, with value-based equals, hashCode and toString.
 */
package app.profile;

import android.view.View;

import java.util.Objects;

public final class ProfileMenuItem {

    public final int icon;
    public final int title;
    public final String description;
    public final View.OnClickListener listener;

    public ProfileMenuItem(int icon, int title, String description, View.OnClickListener listener) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.listener = listener;
    }

    /**
     * description is compared null-safely but listener is not, so listener must be non-null.
     * ProfileClickListener does not override equals, so two listeners of the same kind and
     * fragment still make the items unequal.
     */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ProfileMenuItem)) return false;
        ProfileMenuItem other = (ProfileMenuItem) o;
        return icon == other.icon
                && title == other.title
                && Objects.equals(description, other.description)
                && listener.equals(other.listener);
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(icon);
        result = 31 * result + Integer.hashCode(title);
        result = 31 * result + Objects.hashCode(description);
        result = 31 * result + listener.hashCode();
        return result;
    }

    /**
     * Labels come from the fixed four-part string and are paired by index with values. This gives
     * for example ProfileMenuItem[a=1, b=2, c=null, d= followed by the listener's toString], with
     * no separator after the last pair.
     */
    @Override
    public final String toString() {
        Object[] values = new Object[]{icon, title, description, listener};
        String names = "a;b;c;d";
        String[] parts = (names.length() == 0) ? new String[0] : names.split(";");
        StringBuilder builder = new StringBuilder();
        String simpleName = ProfileMenuItem.class.getSimpleName();
        builder.append(simpleName);
        builder.append("[");
        int i = 0;
        while (i < parts.length) {
            String part = parts[i];
            builder.append(part);
            builder.append("=");
            Object value = values[i];
            builder.append(value);
            if (i != (parts.length - 1)) {
                builder.append(", ");
            }
            i++;
        }
        builder.append("]");
        return builder.toString();
    }
}
