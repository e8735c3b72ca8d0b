package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.search.view.MultiActionClickListener;

import java.util.ArrayList;

import app.ui.support.ClickAction;
import app.ui.support.PopupDismissListener;

/**
 * A popup menu of icon-and-title entries under an anchor view; a tap runs the entry's action and
 * closes the menu. f: told when the menu closes.
 */
public final class z_2 {

    public final Context context;
    public final View anchor;
    public final ArrayList<Object[]> entries = new ArrayList<>();
    /** The open popup, or null. */
    public Object c;
    /** The dismiss handler, or null. */
    public Object f;

    public z_2(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
    }

    /** Adds an entry: icon and title string resources, their colour resource, and the action. */
    public void a(int icon, int title, int color, ClickAction action) {
        entries.add(new Object[]{icon, title, color, action});
    }

    /** Shows the menu under the anchor. */
    public void g() {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundResource(R.drawable.bg_popup_menu);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (Object[] entry : entries) {
            View row = inflater.inflate(R.layout.popup_menu_item, list, false);
            int color = context.getResources().getColor((Integer) entry[2], null);
            TextView icon = row.findViewById(R.id.popup_item_icon);
            TextView title = row.findViewById(R.id.popup_item_title);
            icon.setText((Integer) entry[0]);
            icon.setTextColor(color);
            title.setText((Integer) entry[1]);
            title.setTextColor(color);
            row.setOnClickListener(new MultiActionClickListener(4, this, entry[3]));
            list.addView(row);
        }
        PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOnDismissListener(new PopupDismissListener(this));
        c = popup;
        popup.showAsDropDown(anchor);
    }
}
