/*
 * List adapter that renders swimmers as rows with a name, a team, a details line and a favorite
 * check box. swimmers holds the rows, and favoriteIds holds the ids whose box is checked. Both are
 * public and edited in place by the favorite callbacks, which then call notifyDataSetChanged. Rows
 * reuse inflated views through a SwimmerViewHolder kept in the view tag, and each box tap goes to
 * a listener bound to this adapter and that row's swimmer.
 */
package app.ui.swimmers;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.search.view.MultiActionClickListener;

import java.util.ArrayList;
import java.util.List;

import favorite.FavoriteService;
import scheduling.SchedulerProvider;

public final class SwimmerListAdapter extends BaseAdapter {
    public final Context context;
    public List swimmers = new ArrayList();
    public final FavoriteService favoriteHandler;
    /**
     * Holds the caller's list by reference, so changes made here are seen by whoever passed it in.
     */
    public ArrayList favoriteIds;
    public final SchedulerProvider swimmerHandler;

    public SwimmerListAdapter(FragmentActivity fragmentActivity, ArrayList arrayList, FavoriteService favoriteService, SchedulerProvider swimmerHandler) {
        this.favoriteIds = arrayList;
        this.context = fragmentActivity;
        this.favoriteHandler = favoriteService;
        this.swimmerHandler = swimmerHandler;
    }

    @Override // android.widget.Adapter
    public final UniqueSwimmer getItem(int i) {
        List list = this.swimmers;
        // Returns null for a null list or for the position equal to getCount; any other index goes
        // straight to List.get.
        if (list == null || i == getCount()) {
            return null;
        }
        return (UniqueSwimmer) this.swimmers.get(i);
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        List list = this.swimmers;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        if (this.swimmers == null) {
            return 0L;
        }
        return getItem(i).getId();
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view2;
        SwimmerViewHolder swimmerViewHolder2;
        UniqueSwimmer item = getItem(i);
        if (item == null) {
            return null;
        }
        Context context = this.context;
        // A null convertView inflates a new row and stores its holder in the tag; a recycled view
        // reuses the holder from its tag, so recycled views must come from this method.
        if (view == null) {
            swimmerViewHolder2 = new SwimmerViewHolder();
            // Inflated with a null parent, so the root element's layout parameters are not
            // resolved against a parent here.
            View inflate = LayoutInflater.from(context).inflate(R.layout.v3_view_swimmer_list_item, (ViewGroup) null);
            swimmerViewHolder2.nameText = (TextView) inflate.findViewById(R.id.textViewSwimmerName);
            swimmerViewHolder2.teamText = (TextView) inflate.findViewById(R.id.textViewTeamName);
            swimmerViewHolder2.detailsText = (TextView) inflate.findViewById(R.id.textViewSwimmerDetails);
            swimmerViewHolder2.favoriteCheckBox = (CheckBox) inflate.findViewById(R.id.checkBoxFavorite);
            inflate.setTag(swimmerViewHolder2);
            view2 = inflate;
        } else {
            swimmerViewHolder2 = (SwimmerViewHolder) view.getTag();
            view2 = view;
        }
        swimmerViewHolder2.nameText.setText(item.getFirstName() + " " + item.getLastName());
        swimmerViewHolder2.teamText.setText(item.getTeamName());
        // Example: abbreviation ABC, LSC XY, gender f and age 12 give "ABC - XY | " plus the
        // female label plus " | 12". A gender letter other than M, F or O, or an age of "0", adds
        // nothing.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(item.getTeamAbbrv());
        if (!TextUtils.isEmpty(item.getTeamLsc())) {
            stringBuffer.append(" - ");
            stringBuffer.append(item.getTeamLsc());
        }
        if (!TextUtils.isEmpty(item.getGender())) {
            if ("M".equalsIgnoreCase(item.getGender())) {
                stringBuffer.append(" | ");
                stringBuffer.append(context.getString(R.string.gender_male));
            } else if ("F".equalsIgnoreCase(item.getGender())) {
                stringBuffer.append(" | ");
                stringBuffer.append(context.getString(R.string.gender_female));
            } else if ("O".equalsIgnoreCase(item.getGender())) {
                stringBuffer.append(" | ");
                stringBuffer.append(context.getString(R.string.gender_open));
            }
        }
        String ageBirthOrSchoolYear = item.getAgeBirthOrSchoolYear();
        if (ageBirthOrSchoolYear != null && ageBirthOrSchoolYear.length() > 0 && !"0".contentEquals(ageBirthOrSchoolYear)) {
            stringBuffer.append(" | ");
            stringBuffer.append(ageBirthOrSchoolYear);
        }
        swimmerViewHolder2.detailsText.setText(stringBuffer.toString());
        // 4 is View.INVISIBLE and 0 is View.VISIBLE, so a hidden swimmer's box keeps its space in
        // the row.
        swimmerViewHolder2.favoriteCheckBox.setVisibility(item.isHiddenSwimmer() ? 4 : 0);
        // Set on every bind, because a recycled view still carries the previous row's checked
        // state.
        swimmerViewHolder2.favoriteCheckBox.setChecked(this.favoriteIds.contains(item.getId()));
        // A new listener is set on every bind, so a recycled box acts on this row's swimmer.
        swimmerViewHolder2.favoriteCheckBox.setOnClickListener(new MultiActionClickListener(11, this, item));
        return view2;
    }
}
