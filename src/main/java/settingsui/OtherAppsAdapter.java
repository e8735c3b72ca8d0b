/*
 * Backs a list of the maker's other apps from the OtherAppsResults in results, and also acts as
 * the list's item-click listener. getCount reads the length of the linked-app array, getItem
 * indexes into it, and getView fills an inflated or recycled row from that item. Assigning results
 * does not notify the list on its own. onItemClick reuses getItem to find the tapped app's install
 * URL.
 */
package settingsui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.network.otherapps.results.OtherAppsResults;

/**
 * The other apps of the maker, as the misc service lists them; a tap opens the app's store page.
 */
public final class OtherAppsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    public final LayoutInflater inflater;
    public final Context context;
    /** The last answer of the misc service; null until one arrives. */
    public OtherAppsResults results;

    public OtherAppsAdapter(LayoutInflater inflater, Context context) {
        this.inflater = inflater;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A missing level anywhere in the answer counts as an empty list.
        if (results == null || results.getResults() == null || results.getResults().getLinkedAppInfo() == null) {
            return 0;
        }
        return results.getResults().getLinkedAppInfo().length;
    }

    @Override
    public Object getItem(int position) {
        // Precondition: results and its linked-app array are non-null and position is below
        // getCount, which holds when the list asks only for positions it was given a count for.
        return results.getResults().getLinkedAppInfo()[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not an app, once the array
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list passes one. Otherwise it inflates a new row
        // without attaching it, because the parent attaches rows itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.other_apps_list_item, parent, false);
        }
        OtherAppsResults.AppData appData = (OtherAppsResults.AppData) getItem(position);
        ((TextView) convertView.findViewById(R.id.textViewTitle)).setText(appData.getAppName());
        ((TextView) convertView.findViewById(R.id.textViewDetails)).setText(appData.getAppShortDesc());
        ImageView icon = convertView.findViewById(R.id.imageViewAppIcon);
        String iconUrl = appData.getLargeIconURL();
        // Setting the placeholder when the URL is null or empty keeps a recycled row from showing
        // the previous app's icon.
        if (iconUrl != null && !iconUrl.isEmpty()) {
            Glide.with(context).load(iconUrl).into(icon);
        } else {
            icon.setImageResource(R.drawable.bg_other_app_icon);
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OtherAppsResults.AppData appData = (OtherAppsResults.AppData) getItem(position);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appData.getAppInstallURL()));
        // Starts the store page only if some activity resolves the intent, so a tap with no
        // handler is ignored instead of throwing ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
