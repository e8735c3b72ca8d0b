/*
 * Plain holder for six text views of one team row; it has no logic, and every field starts null.
 */
package app.meet.ui;

import android.widget.TextView;

public final class TeamItemViews {
    public TextView labelView;
    public TextView valueView;
    public TextView footerView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView timeView;
}
