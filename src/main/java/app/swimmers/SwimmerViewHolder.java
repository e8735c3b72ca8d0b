/*
 * Holds one swimmer row's views, found once by id, two StringBuilders kept for the holder's life,
 * and the male, female and open gender labels read from resources when the holder is created.
 */
package app.swimmers;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.R;
import com.joanzapata.iconify.widget.IconTextView;

public final class SwimmerViewHolder extends RecyclerView.ViewHolder {
    public final IconTextView favoriteIcon;
    public final TextView nameView;
    public final TextView moreView;
    public final TextView emailView;
    public final StringBuilder nameBuilder = new StringBuilder();
    public final StringBuilder detailBuilder = new StringBuilder();
    public final String maleLabel;
    public final String femaleLabel;
    public final String openLabel;

    public SwimmerViewHolder(View view) {
        super( view );
        // findViewById returns null when the layout lacks the id, which leaves that field null.
        this.favoriteIcon = (IconTextView) view.findViewById( R.id.icon_favorite );
        this.nameView = (TextView)view.findViewById( R.id.text_swimmer_name );
        this.moreView = (TextView)view.findViewById( R.id.text_swimmer_more );
        this.emailView = (TextView)view.findViewById( R.id.text_swimmer_email );
        this.maleLabel = view.getResources().getString( R.string.gender_male );
        this.femaleLabel = view.getResources().getString( R.string.gender_female );
        this.openLabel = view.getResources().getString( R.string.gender_open );
    }
}
