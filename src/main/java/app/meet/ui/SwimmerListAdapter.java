/*
 * Lists a team's swimmers for TeamDetailsFragment and handles their favourite checkboxes. getView
 * builds a details line from the team code, gender, and age or class level, and hands it to a
 * MultiActionCallback bound to the row holder. It does this at once, or, with a valid
 * subscription, through the callback fed by the swimmer's points. Each checkbox carries its
 * SwimmerWithDetails as its tag; onClick reads the tag to favour or unfavour through the
 * fragment's tracker, with a loading dialog closed by the result consumers. A row tap saves the
 * scroll position and opens swimmer details.
 */
package app.meet.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Swimmer;
import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.data.composite.SwimmerWithDetails;
import com.pelvivio.aps.meetmobile.fragments.SwimmerDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.TeamDetailsFragment;
import com.pelvivio.logger.ActiveLog;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.List;

import app.billing.subscription.SubscriptionManager;
import app.callback.DispatchingCallback;
import app.network.NetworkHelpers;
import app.passport.ui.MultiActionCallback;
import io.reactivex.Single;
import favorites.FavoriteUtils;
import app.ui.support.DialogUtils;
import favorite.FavoriteActions;
import rx.android.schedulers.AndroidSchedulers;

@SuppressWarnings("unchecked")
public final class SwimmerListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Type passed to FavoriteResultConsumer2 for a failed favour, which unchecks the box.
     */
    public static final int DEFAULT_VALUE = 0;
    public final TeamDetailsFragment fragment;
    /**
     * Raw list of SwimmerWithDetails; every read casts to that type.
     */
    public final List swimmers;
    public final LayoutInflater inflater;

    public SwimmerListAdapter(TeamDetailsFragment fragment, List swimmers) {
        this.fragment = fragment;
        this.swimmers = swimmers;
        Context context = fragment.getActivity();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return swimmers.size();
    }

    @Override
    public Object getItem(int i) {
        return swimmers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return ((SwimmerWithDetails) swimmers.get(i)).getSwimmer().getId();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        SwimmerViewHolder holder;
        final SwimmerWithDetails swimmerObj;
        Swimmer swimmer;
        final TextView nameView;
        View row = convertView;
        // Only new rows inflate and look up views; recycled rows reuse the holder from the tag and
        // are rebound below.
        if (row == null) {
            row = inflater.inflate(R.layout.swimmer_list_item_layout, null);
            holder = new SwimmerViewHolder();
            holder.name = row.findViewById(R.id.textViewSwimmerListItemName);
            holder.details = row.findViewById(R.id.textViewSwimmerListItemDetails);
            holder.favorite = row.findViewById(R.id.checkBoxFavorite);
            row.setTag(holder);
        } else {
            holder = (SwimmerViewHolder) row.getTag();
        }
        swimmerObj = (SwimmerWithDetails) swimmers.get(i);
        swimmer = swimmerObj.getSwimmer();
        nameView = holder.name;
        nameView.setText(swimmer.getDisplayName());
        // Gets the details text directly when the fragment is detached or there is no valid
        // subscription; otherwise it is wrapped in the callback that handles the swimmer's points.
        MultiActionCallback TeamBanner = new MultiActionCallback(holder, 8);
        Swimmer info = swimmerObj.getSwimmer();
        TeamDetailsFragment fragment1 = fragment;
        String text = fragment1.teamCode;
        boolean added = fragment1.isAdded();
        // getString would throw while detached, so on that path the line is only the team code and
        // the problem is logged.
        if (!added) {
            ActiveLog.e("TeamDetailsFragment", "getView while not added.");
        } else {
            // The gender label is appended after a separator; a swimmer who is none of male,
            // female or open gets no gender part.
            if (info.isMale()) {
                StringBuilder stringBuilder = NetworkHelpers.newBuilderFrom(text);
                String separator = fragment1.getString(R.string.separator);
                stringBuilder.append(separator);
                String male = fragment1.getString(R.string.gender_male);
                stringBuilder.append(male);
                String code = stringBuilder.toString();
                text = code;
            } else if (info.isFemale()) {
                StringBuilder stringBuilder2 = NetworkHelpers.newBuilderFrom(text);
                String separator2 = fragment1.getString(R.string.separator);
                stringBuilder2.append(separator2);
                String female = fragment1.getString(R.string.gender_female);
                stringBuilder2.append(female);
                String code2 = stringBuilder2.toString();
                text = code2;
            } else if (info.isOpenGender()) {
                StringBuilder stringBuilder3 = NetworkHelpers.newBuilderFrom(text);
                String separator3 = fragment1.getString(R.string.separator);
                stringBuilder3.append(separator3);
                String openGender = fragment1.getString(R.string.gender_open);
                stringBuilder3.append(openGender);
                String code3 = stringBuilder3.toString();
                text = code3;
            }
            // An age that is null, empty or "0" falls back to the class level. Example: team code
            // T, male, age 12 gives T + separator + male label + separator + 12; with age "0", the
            // last part is the class level.
            String age = info.getAge();
            if (age == null || age.length() <= 0 || "0".contentEquals(age)) {
                StringBuilder stringBuilder5 = NetworkHelpers.newBuilderFrom(text);
                String separator5 = fragment1.getString(R.string.separator);
                stringBuilder5.append(separator5);
                String classLevel = info.getClassLevel();
                stringBuilder5.append(classLevel);
                String code5 = stringBuilder5.toString();
                text = code5;
            } else {
                StringBuilder stringBuilder4 = NetworkHelpers.newBuilderFrom(text);
                String separator4 = fragment1.getString(R.string.separator);
                stringBuilder4.append(separator4);
                stringBuilder4.append(age);
                String code4 = stringBuilder4.toString();
                text = code4;
            }
            if (!SubscriptionManager.getInstance().hasValidSubscription()) {
                TeamBanner.call(text);
            } else {
                long id = info.getId();
                final SwimmerViewHolder boundHolder = holder;
                DispatchingCallback subscribe = new DispatchingCallback(23, TeamBanner, text);
                // The filter drops a points result once the checkbox tag no longer holds this
                // swimmer, that is, once the recycled row shows someone else. This check depends
                // on the tag set at the end of getView. Errors go to CaseConsumer.
                fragment1.teamSourceRepo.getPointsBySwimmer(id).observeOn(AndroidSchedulers.mainThread())
                        .filter(points -> boundHolder.favorite.getTag() == swimmerObj)
                        .subscribe(new DispatchingCallback(24, fragment1, subscribe), new CaseConsumer(6));
            }
            // Checked state, listener and tag are set on every bind because a recycled row still
            // holds the previous swimmer's values; onClick and the points filter both read the
            // tag.
            CheckBox checkBox = holder.favorite;
            boolean z = swimmerObj.isTrackedGlobally();
            checkBox.setChecked(z);
            CheckBox checkBox2 = holder.favorite;
            checkBox2.setOnClickListener(this);
            holder.favorite.setTag(swimmerObj);
            return row;
        }
        // Detached path: the bare team code is handed over, then the checkbox is bound the same
        // way as above.
        TeamBanner.call(text);
        CheckBox checkBox = holder.favorite;
        boolean z = swimmerObj.isTrackedGlobally();
        checkBox.setChecked(z);
        CheckBox checkBox2 = holder.favorite;
        checkBox2.setOnClickListener(this);
        holder.favorite.setTag(swimmerObj);
        return row;
    }

    @Override
    public void onClick(View view) {
        // The checkbox has already toggled when this runs, so isChecked is the state the user
        // asked for.
        CheckBox checkBox = (CheckBox) view;
        Object tag = view.getTag();
        SwimmerWithDetails swd = (SwimmerWithDetails) tag;
        if (swd == null) {
            return;
        }
        boolean tracked = checkBox.isChecked();
        TeamDetailsFragment fragment = this.fragment;
        Swimmer swimmer = swd.getSwimmer();
        boolean isValid = FavoriteUtils.canFavorite(swimmer);
        // A swimmer that cannot be favourited gets a notice, and the box is flipped back, undoing
        // the toggle.
        if (!isValid) {
            Activity context = fragment.getActivity();
            FavoriteUtils.showFavoriteUnavailable(context);
            boolean isChecked = !checkBox.isChecked();
            checkBox.setChecked(isChecked);
            return;
        } else {
            boolean onFavoriteError = false;
            UniqueSwimmer uniqueSwimmer = new UniqueSwimmer(swd);
            Context context2 = fragment.requireContext();
            Dialog favoriteDialog = DialogUtils.createLoadingDialog(context2, onFavoriteError);
            // Checked means favour, bound to the fragment lifecycle; on error, type DEFAULT_VALUE
            // unchecks the box and shows favorite_failed.
            if (tracked) {
                Single response = fragment.tracker.favorSwimmer(uniqueSwimmer).compose(fragment.bindToLifecycle());
                FavoriteActions success = new FavoriteActions(this, swd, checkBox, favoriteDialog, 5);
                FavoriteResultConsumer2 error = new FavoriteResultConsumer2(this, checkBox, favoriteDialog, DEFAULT_VALUE);
                response.subscribe(new ConsumerSingleObserver(success, error));
            } else {
                // Unchecked means unfavour, also passing the swimmer when it is tracked in this
                // meet, else null. Type 1 handles the Boolean result and type 2 handles errors by
                // re-checking the box; both close the dialog.
                Swimmer expeditedSwimmer = swd.isTrackedInMeet() ? swd.getSwimmer() : null;
                Single response = fragment.tracker.unfavorSwimmer(uniqueSwimmer, expeditedSwimmer)
                        .compose(fragment.bindToLifecycle());
                FavoriteResultConsumer2 success = new FavoriteResultConsumer2(
                        this,
                        checkBox,
                        favoriteDialog,
                        1
                );
                FavoriteResultConsumer2 error = new FavoriteResultConsumer2(
                        this,
                        checkBox,
                        favoriteDialog,
                        2
                );
                response.subscribe(new ConsumerSingleObserver(success, error));
            }
            return;
        }
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // A row id of -1 is ignored.
        if (id == -1L) {
            return;
        }
        TeamDetailsFragment fragment = this.fragment;
        // Stores the first visible position on the fragment before pushing the details of the
        // tapped swimmer, whose id is the row id.
        int firstVisiblePosition = fragment.eventsListView.getFirstVisiblePosition();
        fragment.listPosition = firstVisiblePosition;
        long meetId = fragment.meetId;
        SwimmerDetailsFragment swimmerDetailsFragment = SwimmerDetailsFragment.newInstance(meetId, id);
        fragment.pushFragment(swimmerDetailsFragment);
    }
}
