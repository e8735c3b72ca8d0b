/*
 * Turns a mixed list of GroupHeader, ChildItem and EventInfo objects into DetailKey rows and binds
 * four row kinds: group header, child item, event info header and session row. After submitList
 * flattens the input, the AsyncListDiffer compares it with the previous list and notifies this
 * adapter through AdapterListUpdateCallback. getItemViewType maps each key class to a code from 0
 * to 3, and onCreateViewHolder and onBindViewHolder switch on that same code. Header and child
 * binding is delegated to their view holders, using the callbacks given at construction.
 */
package app.eventdetails.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.events.callbacks.ChildItemCallback;
import app.events.callbacks.GroupHeaderCallback;
import app.events.selection.SwimmerSelectParent;
import app.eventdetails.holder.ChildItemViewHolder;
import app.eventdetails.holder.EventInfoViewHolder;
import app.eventdetails.holder.GroupHeaderViewHolder;
import app.eventdetails.holder.SessionViewHolder;
import app.eventdetails.keys.ChildItemKey;
import app.eventdetails.keys.DetailKey;
import app.eventdetails.keys.EventInfo;
import app.eventdetails.keys.EventInfoKey;
import app.eventdetails.keys.EventRef;
import app.eventdetails.keys.GroupHeaderKey;
import app.eventdetails.keys.SessionKey;
import app.model2.StandardWithCategoryRecord;
import app.network.NetworkHelpers;
import app.format.TimeFormatter;
import text.StringUtils;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.ChildItem;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.GroupHeader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Flattens groups, children and event info into DetailKey rows. Updates go through differ, so item
 * reads go through differ.getCurrentList() and never through the raw list.
 */
public class EventDetailsAdapter extends RecyclerView.Adapter {
    /**
     * Holds the current list, and every adapter position refers to that list.
     */
    public final AsyncListDiffer differ;
    /**
     * These flags and callbacks are handed to the child row holder on every bind.
     */
    public final boolean selectable;
    public final String eventKey;
    public final GroupHeaderCallback clickListener;
    public final ChildItemCallback selectListener;
    public final SwimmerSelectParent itemSelector;

    public EventDetailsAdapter(
            boolean selectable,
            String eventKey,
            DiffUtil.ItemCallback itemCallback,
            GroupHeaderCallback clickListener,
            ChildItemCallback selectListener,
            SwimmerSelectParent itemSelector) {
        // diffs run on the library's shared background pool
        this.differ = new AsyncListDiffer(new AdapterListUpdateCallback(this),
                new AsyncDifferConfig.Builder(itemCallback).build());
        this.selectable = selectable;
        this.eventKey = eventKey;
        this.clickListener = clickListener;
        this.selectListener = selectListener;
        this.itemSelector = itemSelector;
    }

    /**
     * i must be within the current list, because List.get throws IndexOutOfBoundsException
     * otherwise.
     */
    public final Object getItem(int i) {
        return this.differ.getCurrentList().get(i);
    }

    /**
     * Input objects of any other type are dropped without error. For example, an expanded header
     * with 3 children followed by an EventInfo with 2 tags yields 1 + 3 + 1 + 2 = 7 rows.
     */
    public final void submitList(List list) {
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (next instanceof GroupHeader) {
                GroupHeader groupHeader = (GroupHeader) next;
                arrayList.add(new GroupHeaderKey(groupHeader.clone()));
                // A collapsed header adds only its own row, and its children never reach the list.
                if (groupHeader.expanded) {
                    for (int i = 0; i < groupHeader.children.size(); i++) {
                        ChildItem childItem = (ChildItem) groupHeader.children.get(i);
                        // flag the last child of an expanded group
                        // This writes to the caller's ChildItem. The last child is set to true
                        // here and every other child is set to false.
                        childItem.checked = i == groupHeader.children.size() - 1;
                        arrayList.add(new ChildItemKey(childItem));
                    }
                }
            } else if (next instanceof ChildItem) {
                // A top-level ChildItem is wrapped as it is, and its checked flag is left
                // untouched.
                arrayList.add(new ChildItemKey((ChildItem) next));
            } else if (next instanceof EventInfo) {
                EventInfo eventInfo = (EventInfo) next;
                arrayList.add(new EventInfoKey(eventInfo));
                // Each tag becomes a session row placed directly after its event info row, in tag
                // order.
                Iterator it2 = eventInfo.tags.iterator();
                while (it2.hasNext()) {
                    arrayList.add(new SessionKey((EventRef) it2.next()));
                }
            }
        }
        // the differ installs the first list directly and diffs later ones in the background
        this.differ.submitList(arrayList);
    }

    @Override
    public final int getItemCount() {
        return this.differ.getCurrentList().size();
    }

    @Override
    public final int getItemViewType(int i) {
        // A position past the end returns -1 instead of reading the list. StickyHeaderDecoration
        // scans positions through this method.
        if (i >= getItemCount()) {
            return -1;
        }
        // The cast holds because submitList puts only DetailKey subclasses into the list. A
        // subclass not listed below reaches the exception.
        DetailKey item = (DetailKey) getItem(i);
        if (item instanceof GroupHeaderKey) {
            return 0;
        }
        if (item instanceof ChildItemKey) {
            return 1;
        }
        if (item instanceof EventInfoKey) {
            return 2;
        }
        if (item instanceof SessionKey) {
            return 3;
        }
        throw new IllegalArgumentException(StringUtils.format(i, "Invalid view type at position "));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The holder's own type code is used, so the branches here must match the codes from
        // getItemViewType.
        int itemViewType = holder.getItemViewType();
        if (itemViewType == 0) {
            GroupHeaderViewHolder headerHolder = (GroupHeaderViewHolder) holder;
            headerHolder.bind(((GroupHeaderKey) getItem(i)).group, this.clickListener);
        } else if (itemViewType == 1) {
            ((ChildItemViewHolder) holder).bind(((ChildItemKey) getItem(i)).item, this.selectable, this.eventKey, this.itemSelector, this.selectListener);
        } else if (itemViewType == 2) {
            EventInfoViewHolder infoHolder = (EventInfoViewHolder) holder;
            EventInfo eventInfo = ((EventInfoKey) getItem(i)).info;
            TextView textView = infoHolder.detailView;
            TextView textView2 = infoHolder.titleView;
            String str = eventInfo.title;
            String str2 = eventInfo.location;
            // Visibility 8 is View.GONE and 0 is View.VISIBLE. Text size unit 1 is
            // TypedValue.COMPLEX_UNIT_DIP, so the title is 16dp.
            if (str == null || str.isEmpty()) {
                textView2.setVisibility(8);
            } else {
                textView2.setText(eventInfo.title);
                textView2.setTextSize(1, 16.0f);
                textView2.setVisibility(0);
            }
            // An empty location hides the detail view and returns early. The other path sets text
            // and size and makes the detail view visible.
            if (str2 == null || str2.isEmpty()) {
                textView.setVisibility(8);
                return;
            }
            // The location string goes through TimeFormatter.formatAgeGroup before it is shown.
            textView.setText(TimeFormatter.formatAgeGroup(str2));
            textView.setTextSize(1, 16.0f);
            textView.setVisibility(0);
        } else if (itemViewType == 3) {
            SessionViewHolder sessionHolder = (SessionViewHolder) holder;
            // A session row shows the standard's name and time from the tag's details, both set to
            // 18dp.
            StandardWithCategoryRecord standardWithCategoryRecord = ((SessionKey) getItem(i)).ref.details;
            TextView textView3 = sessionHolder.nameView;
            textView3.setTextSize(1, 18.0f);
            TextView textView4 = sessionHolder.valueView;
            textView4.setTextSize(1, 18.0f);
            textView3.setText(standardWithCategoryRecord.standard.name);
            textView4.setText(standardWithCategoryRecord.standard.time);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // These codes must match getItemViewType, and any other code throws.
        if (i == 0) {
            return new GroupHeaderViewHolder(NetworkHelpers.inflateLayout(viewGroup, R.layout.event_details_list_group_header_view, viewGroup, false));
        } else if (i == 1) {
            return new ChildItemViewHolder(NetworkHelpers.inflateLayout(viewGroup, R.layout.event_details_list_child_item_view, viewGroup, false));
        } else if (i == 2) {
            return new EventInfoViewHolder(NetworkHelpers.inflateLayout(viewGroup, R.layout.event_details_list_ras_header, viewGroup, false));
        } else if (i == 3) {
            return new SessionViewHolder(NetworkHelpers.inflateLayout(viewGroup, R.layout.event_details_list_ras_item, viewGroup, false));
        } else {
            throw new IllegalArgumentException("Invalid view type");
        }
    }
}
