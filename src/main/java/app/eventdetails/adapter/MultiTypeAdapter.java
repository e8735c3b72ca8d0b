/*
 * Feeds several different RecyclerView lists from one adapter: a labelled-action picker, two meet
 * lists, a list of editable text inputs with per-row error flags, a role multi-select, a swimmer
 * list with favourite stars, and a single-swimmer picker. The constructor fixes viewType, and
 * getItemCount, onCreateViewHolder and onBindViewHolder each switch on it to decide which layout
 * to inflate and how to cast the untyped items, selection and listener fields. Each constructor
 * fills those fields in the shape its type expects, and some types reuse a field to cache a
 * LayoutInflater when the holder is first created. Every bind attaches a fresh click listener that
 * is handed this adapter, the stored listener or the bound model, so clicks reach the owner
 * through those objects. The static favorites cache is shared by all instances and is read when
 * binding type 5.
 */
package app.eventdetails.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import actions.SwimmerActionListener;
import app.delegate.DelegatingHandler;
import app.feedback.FeedbackViewHolder;
import app.feedback.ui.InputViewHolder;
import app.meet.ui.LastVisitedMeetCallback;
import app.network.NetworkHelpers;
import app.passport.ui.RoleViewHolder;
import app.subscription2.ActionHandler;
import app.swimmers.SwimmerViewHolder;
import app.util.MediaUtils;
import cache2.CacheManager2;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Swimmer;
import com.pelvivio.aps.meetmobile.feedback.domain.model.User;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.ActionItem;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsTextWatcher;
import com.pelvivio.aps.meetmobile.lib.network.config.ConfigPredicate;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.passport.data.RoleType;
import com.pelvivio.aps.meetmobile.passport.view.RoleActivity;
import com.pelvivio.aps.meetmobile.search.view.MultiActionClickListener;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import androidx.core.content.res.ResourcesCompat;

import rx.functions.Action1;

/**
 * One adapter class backing several lists; {@link #viewType} selects which layout is
 * inflated and how {@link #items}, {@link #selection} and {@link #listener} are interpreted.
 */
public final class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so it is shared by every adapter instance; only the type-5 constructor assigns it,
     * and the type-5 bind reads its swimmers map, keyed by swimmer id, to choose the star icon.
     */
    public static CacheManager2 favorites;
    /**
     * Known codes run from 0 to 5; every other value, including 6, falls through to the default
     * swimmer-picker branch in each switch.
     */
    public final int viewType;
    /**
     * Holds the rows for most types: a List of ActionItem (0), Meet (2), String (3), Connection
     * (5) or Swimmer (default), and a RoleType array for 4; for type 1 it instead caches the
     * LayoutInflater.
     */
    public Object items;
    /**
     * Cast per type at bind time: a LastVisitedMeetCallback (1), an Action1 (2), the RoleActivity
     * that also supplies the inflater (4), or an ActionHandler (5).
     */
    public Object listener;
    /**
     * Meaning depends on type: the current ActionItem (0), the list of Meets (1), the cached
     * inflater (2), per-row Boolean error flags (3), a HashSet of selected positions (4), or the
     * chosen Swimmer (default).
     */
    public Object selection;

    /**
     * Type 6 leaves items and selection null, so they must be assigned before the list asks for a
     * count; any other code starts with two empty lists.
     */
    public MultiTypeAdapter(int viewType) {
        this.viewType = viewType;
        switch (viewType) {
            case 6:
                break;
            default:
                this.items = new ArrayList();
                this.selection = new ArrayList();
                break;
        }
    }

    /**
     * Type 0: the given list supplies the rows and the ActionItem is the current choice that rows
     * are compared against when bound.
     */
    public MultiTypeAdapter(ArrayList arrayList, ActionItem actionItem) {
        this.viewType = 0;
        this.items = arrayList;
        this.selection = actionItem;
    }

    /**
     * items and selection stay null here; for type 2 the count is 0 until items is assigned, and
     * onCreateViewHolder later puts a LayoutInflater into selection (type 2) or items (type 1).
     */
    public MultiTypeAdapter(int viewType, Action1 action1) {
        this.viewType = viewType;
        this.listener = action1;
    }

    /**
     * Treats selection as the list of Meets used by type 1 and returns the meet's id for a
     * position inside it, otherwise -1; with 3 meets, i = 3 fails 3 <= 2 and gives -1.
     */
    public long getItemId(int i) {
        if (selection != null && ((ArrayList) selection).size() != 0 && i <= ((ArrayList) selection).size() - 1) {
            return ((Meet) ((ArrayList) selection).get(i)).getId();
        }
        return -1;
    }

    @Override
    public final int getItemCount() {
        // Only types 1 and 2 tolerate a null field and report 0; type 1 counts selection because
        // its items field holds the inflater, not data.
        switch (viewType) {
            case 0:
                return ((List) items).size();
            case 1:
                return this.selection != null ? ((ArrayList) this.selection).size() : 0;
            case 2:
                return this.items != null ? ((List) items).size() : 0;
            case 3:
                return ((ArrayList) items).size();
            case 4:
                return ((RoleType[]) items).length;
            case 5:
                return ((List) items).size();
            default:
                return ((List) items).size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Shared fallback text for the meet branches and the type-5 name, used when the country or
        // the whole name is missing.
        String str = "";
        Swimmer swimmer;
        switch (viewType) {
            case 0:
                SelectViewHolder selectViewHolder = (SelectViewHolder) holder;
                ActionItem actionItem = (ActionItem) ((List) items).get(i);
                selectViewHolder.titleView.setText(actionItem.label);
                // A row counts as chosen if it equals the current item, or if both have the same
                // viewType and the same text before the first "-"; for example "100 Free -
                // Prelims" matches a current "100 Free - Finals".
                ActionItem actionItem2 = (ActionItem) selection;
                boolean z = false;
                if (actionItem.equals(actionItem2)) {
                    z = true;
                } else if (actionItem.viewType == actionItem2.viewType) {
                    String[] split = actionItem.label.split("-");
                    String[] split2 = actionItem2.label.split("-");
                    // A label with no "-" splits into one part, so it can only be chosen through
                    // equals, never through the prefix rule.
                    if (split.length > 1 && split2.length > 1) {
                        z = split[0].trim().equals(split2[0].trim());
                    }
                }
                View iconView = selectViewHolder.iconView;
                TextView textView = selectViewHolder.titleView;
                int i2 = 0;
                // 0 is VISIBLE and 4 is INVISIBLE, so the check icon keeps its space and titles
                // stay aligned; style 1 bolds the chosen title and 0 keeps the others regular.
                if (z) {
                    iconView.setVisibility(0);
                    textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), (int) R.font.active_regular), 1);
                } else {
                    iconView.setVisibility(4);
                    textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), (int) R.font.active_regular), 0);
                }
                // The first ClickHandler argument is 0 here, while the default branch passes 2
                // with a Swimmer.
                selectViewHolder.itemView.setOnClickListener(new ClickHandler(i2, this, actionItem));
                return;
            case 1:
                meetlist.DeleteableMeetViewHolder deleteableMeetViewHolder = (meetlist.DeleteableMeetViewHolder) holder;
                // Type 1 reads its meets from selection, matching getItemCount and getItemId.
                Meet meet = (Meet) ((ArrayList) selection).get(i);
                LastVisitedMeetCallback lastVisitedMeetCallback = (LastVisitedMeetCallback) listener;
                deleteableMeetViewHolder.dateView.setText(MediaUtils.formatDateRange(meet.getStartDate(), meet.getEndDate()));
                deleteableMeetViewHolder.nameView.setText(meet.getName());
                TextView textView2 = deleteableMeetViewHolder.locationView;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(meet.getCity());
                stringBuilder.append(", ");
                stringBuilder.append(meet.getStateProvince());
                stringBuilder.append(" ");
                // A null country leaves the empty fallback, so a row reads like "Austin, TX " with
                // a trailing space.
                if (meet.getCountry() != null) {
                    str = meet.getCountry();
                }
                stringBuilder.append(str);
                textView2.setText(stringBuilder.toString());
                // The last MeetClickListener argument is 0 with the stored callback; the type-2
                // branch passes 1 with an Action1 instead.
                deleteableMeetViewHolder.itemView.setOnClickListener(new meetlist.MeetClickListener(lastVisitedMeetCallback, meet, 0));
                return;
            case 2:
                meetlist.MeetViewHolder meetViewHolder = (meetlist.MeetViewHolder) holder;
                // Type 2 keeps its meets in items, unlike type 1.
                Meet meet2 = (Meet) ((List) items).get(i);
                Action1 action1 = (Action1) listener;
                meetViewHolder.dateView.setText(MediaUtils.formatDateRange(meet2.getStartDate(), meet2.getEndDate()));
                meetViewHolder.nameView.setText(meet2.getName());
                TextView textView3 = meetViewHolder.locationView;
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(meet2.getCity());
                stringBuilder2.append(", ");
                stringBuilder2.append(meet2.getStateProvince());
                stringBuilder2.append(" ");
                if (meet2.getCountry() != null) {
                    str = meet2.getCountry();
                }
                stringBuilder2.append(str);
                textView3.setText(stringBuilder2.toString());
                meetViewHolder.itemView.setOnClickListener(new meetlist.MeetClickListener(action1, meet2, 1));
                return;
            case 3:
                InputViewHolder inputViewHolder = (InputViewHolder) holder;
                AppCompatEditText editText = inputViewHolder.inputField;
                // The watcher from an earlier bind of this recycled holder is removed first, so
                // the setText below does not report a programmatic change as an edit.
                editText.removeTextChangedListener(inputViewHolder.callback);
                editText.setText((CharSequence) ((ArrayList) items).get(i));
                ArrayList arrayList = (ArrayList) selection;
                // The flag list may be shorter than the text list; positions past its end count as
                // valid, so with 3 inputs and flags [false, true] row 2 shows no error.
                boolean z2 = i < arrayList.size() && (Boolean) arrayList.get(i);
                // 8 is GONE, so a valid row takes no space for the error block, and 0 shows it.
                inputViewHolder.invalidInputContainer.setVisibility(z2 ? 0 : 8);
                Resources resources = editText.getContext().getResources();
                int i3 = z2 ? R.drawable.input_error_round_bg : R.drawable.input_round_bg;
                editText.setBackground(ResourcesCompat.getDrawable(resources, i3, null));
                // The new watcher is created and attached only after the text is set, and it is
                // kept on the holder so the next bind can detach it.
                inputViewHolder.callback = new SwimDetailsTextWatcher(1, this, inputViewHolder);
                editText.addTextChangedListener(inputViewHolder.callback);
                inputViewHolder.errorLabel.setOnClickListener(new MultiActionClickListener(5, this, inputViewHolder));
                return;
            case 4:
                RoleViewHolder roleViewHolder = (RoleViewHolder) holder;
                RoleActivity roleActivity = (RoleActivity) listener;
                RoleType roleType = ((RoleType[]) items)[i];
                // selection holds Integer positions, so several roles can be marked at once and
                // each row checks only its own index.
                boolean contains = ((HashSet) selection).contains(Integer.valueOf(i));
                View iconView2 = roleViewHolder.iconView;
                TextView textView4 = roleViewHolder.titleView;
                // Chosen rows get the visible check, white bold text and the primary blue
                // background; the rest get an invisible check, light black medium text and the
                // light blue background.
                iconView2.setVisibility(contains ? 0 : 4);
                textView4.setText(roleType.getDescription());
                textView4.setSelected(contains);
                textView4.setTextColor(contains ? roleActivity.getResources().getColor(R.color.white, null) : roleActivity.getResources().getColor(R.color.light_black, null));
                textView4.setTypeface(contains ? Typeface.create(ResourcesCompat.getFont(roleActivity, R.font.active_bold), 0) : Typeface.create(ResourcesCompat.getFont(roleActivity, R.font.active_medium), 0));
                roleViewHolder.itemView.setBackground(contains ? roleActivity.getResources().getDrawable(R.drawable.bg_round_rect_primary_blue_16, null) : roleActivity.getResources().getDrawable(R.drawable.bg_round_rect_light_blue_16, null));
                // The click listener gets the adapter and the holder, through which the clicked
                // position can be found.
                roleViewHolder.itemView.setOnClickListener(new MultiActionClickListener(6, this, roleViewHolder));
                return;
            case 5:
                SwimmerViewHolder swimmerViewHolder = (SwimmerViewHolder) holder;
                swimmer = ((Connection) ((List) items).get(i)).getSwimmer();
                // The email comes from the first of the connection's users accepted by
                // ConfigPredicate(16); when none is accepted the email view shows an empty string.
                User user = (User) ((Connection) ((List) items).get(i)).getUsers().stream().filter(new ConfigPredicate(16)).findFirst().orElse(null);
                String email = user != null ? user.getEmail() : "";
                ActionHandler actionHandler = (ActionHandler) listener;
                IconTextView iconTextView3 = swimmerViewHolder.favoriteIcon;
                // A filled yellow star marks a swimmer whose id is a key in the shared favorites
                // map; otherwise a grey outline star is shown.
                if (((HashMap) favorites.swimmers).containsKey(swimmer.getId())) {
                    iconTextView3.setText(iconTextView3.getContext().getText(R.string.ic_star));
                    iconTextView3.setTextColor(iconTextView3.getContext().getResources().getColor(R.color.v4_bg_yellow, null));
                } else {
                    iconTextView3.setText(iconTextView3.getContext().getText(R.string.ic_star_o));
                    iconTextView3.setTextColor(iconTextView3.getContext().getResources().getColor(R.color.cerebral_grey, null));
                }
                iconTextView3.setOnClickListener(new SwimmerActionListener(swimmerViewHolder, 1, swimmer, actionHandler));
                // The holder's own builder is cleared and reused on each bind; the space goes in
                // only when both names exist, so "Ana" with no last name yields "Ana".
                StringBuilder stringBuilder3 = swimmerViewHolder.nameBuilder;
                stringBuilder3.setLength(0);
                String firstName = swimmer.getFirstName();
                String lastName = swimmer.getLastName();
                if (!TextUtils.isEmpty(firstName)) {
                    stringBuilder3.append(firstName);
                }
                if (!TextUtils.isEmpty(lastName)) {
                    if (stringBuilder3.length() > 0) {
                        stringBuilder3.append(' ');
                    }
                    stringBuilder3.append(lastName);
                }
                TextView textView5 = swimmerViewHolder.nameView;
                // With both names empty the builder stays empty and the name view gets the empty
                // fallback.
                if (stringBuilder3.length() != 0) {
                    str = stringBuilder3.toString();
                }
                textView5.setText(str);
                TextView textView6 = swimmerViewHolder.moreView;
                StringBuilder stringBuilder4 = swimmerViewHolder.detailBuilder;
                stringBuilder4.setLength(0);
                String teamAbbrv = swimmer.getTeamAbbrv();
                String teamLsc = swimmer.getTeamLsc();
                // Each separator is added only when something precedes it, so no line starts with
                // one; abbreviation "ABC", LSC "XY" and gender "f" give "ABC - XY | " followed by
                // the holder's female label.
                if (!TextUtils.isEmpty(teamAbbrv)) {
                    stringBuilder4.append(teamAbbrv);
                }
                if (!TextUtils.isEmpty(teamLsc)) {
                    if (stringBuilder4.length() > 0) {
                        stringBuilder4.append(" - ");
                    }
                    stringBuilder4.append(teamLsc);
                }
                String gender = swimmer.getGender();
                if (!TextUtils.isEmpty(gender)) {
                    if (stringBuilder4.length() > 0) {
                        stringBuilder4.append(" | ");
                    }
                    // Gender codes are compared case-insensitively; a code other than M, F or O is
                    // shown as given.
                    if ("M".equalsIgnoreCase(gender)) {
                        stringBuilder4.append(swimmerViewHolder.maleLabel);
                    } else if ("F".equalsIgnoreCase(gender)) {
                        stringBuilder4.append(swimmerViewHolder.femaleLabel);
                    } else if ("O".equalsIgnoreCase(gender)) {
                        stringBuilder4.append(swimmerViewHolder.openLabel);
                    } else {
                        stringBuilder4.append(gender);
                    }
                }
                String ageBirthOrSchoolYear = swimmer.getAgeBirthOrSchoolYear();
                // An age value of "0" is treated as absent, and a real value is shown through the
                // age_year format string.
                if (!TextUtils.isEmpty(ageBirthOrSchoolYear) && !"0".contentEquals(ageBirthOrSchoolYear)) {
                    if (stringBuilder4.length() > 0) {
                        stringBuilder4.append(" | ");
                    }
                    stringBuilder4.append(textView6.getResources().getString(R.string.age_year, new Object[]{ageBirthOrSchoolYear}));
                }
                textView6.setText(stringBuilder4.length() != 0 ? stringBuilder4.toString() : "");
                swimmerViewHolder.emailView.setText(email);
                // The row click carries the Swimmer itself, while the star click above also gets
                // the holder and the ActionHandler.
                swimmerViewHolder.itemView.setOnClickListener(new MultiActionClickListener(7, this, swimmer));
                return;
            default:
                // Reached for type 6 and any other code not handled above; items holds Swimmers
                // and selection the single chosen one.
                FeedbackViewHolder feedbackViewHolder = (FeedbackViewHolder) holder;
                swimmer = (Swimmer) ((List) items).get(i);
                feedbackViewHolder.titleView.setText(swimmer.getFullName());
                TextView view = feedbackViewHolder.subtitleView;
                Context context = view.getContext();
                StringBuilder stringBuilder5 = new StringBuilder();
                // The team abbreviation always leads here, so later parts always get their
                // separator, unlike the type-5 branch.
                stringBuilder5.append(swimmer.getTeamAbbrv());
                if (!TextUtils.isEmpty(swimmer.getTeamLsc())) {
                    stringBuilder5.append(" - ");
                    stringBuilder5.append(swimmer.getTeamLsc());
                }
                // Here a gender other than M, F or O is left out entirely instead of being shown
                // as given.
                if (!TextUtils.isEmpty(swimmer.getGender())) {
                    if ("M".equalsIgnoreCase(swimmer.getGender())) {
                        stringBuilder5.append(" | ");
                        stringBuilder5.append(context.getString(R.string.gender_male));
                    } else if ("F".equalsIgnoreCase(swimmer.getGender())) {
                        stringBuilder5.append(" | ");
                        stringBuilder5.append(context.getString(R.string.gender_female));
                    } else if ("O".equalsIgnoreCase(swimmer.getGender())) {
                        stringBuilder5.append(" | ");
                        stringBuilder5.append(context.getString(R.string.gender_open));
                    }
                }
                String ageBirthOrSchoolYear2 = swimmer.getAgeBirthOrSchoolYear();
                // Unlike type 5, the age is appended as a raw value without the age_year format;
                // null, empty and "0" are skipped.
                if (!(ageBirthOrSchoolYear2 == null || ageBirthOrSchoolYear2.isEmpty() || "0".contentEquals(ageBirthOrSchoolYear2))) {
                    stringBuilder5.append(" | ");
                    stringBuilder5.append(ageBirthOrSchoolYear2);
                }
                view.setText(stringBuilder5.toString());
                View iconView4 = feedbackViewHolder.iconView;
                TextView textView7 = feedbackViewHolder.titleView;
                // A single chosen Swimmer is matched with equals; the chosen row gets the visible
                // icon and a bold font, and the others an invisible icon and regular text.
                if (swimmer.equals((Swimmer) selection)) {
                    iconView4.setVisibility(0);
                    textView7.setTypeface(ResourcesCompat.getFont(textView7.getContext(), (int) R.font.active_bold), 1);
                } else {
                    iconView4.setVisibility(4);
                    textView7.setTypeface(ResourcesCompat.getFont(textView7.getContext(), (int) R.font.active_regular), 0);
                }
                // ClickHandler gets mode 2 with the Swimmer, the counterpart of mode 0 used for
                // action items.
                feedbackViewHolder.itemView.setOnClickListener(new ClickHandler(2, this, swimmer));
                return;
        }
    }

    /**
     * Type 5: items holds the Connections and listener the ActionHandler that the star clicks use.
     */
    public MultiTypeAdapter(ArrayList arrayList, DelegatingHandler delegatingHandler, ActionHandler actionHandler) {
        this.viewType = 5;
        this.items = arrayList;
        this.selection = delegatingHandler;
        this.listener = actionHandler;
        // Because favorites is static, each new type-5 adapter sets the cache that every instance
        // then reads when binding.
        favorites = CacheManager2.getInstance();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflateLayout;
        switch (viewType) {
            case 0:
                // Type 0 wires the icon and title views onto the holder once, so binds only update
                // them.
                inflateLayout = NetworkHelpers.inflateLayout(viewGroup, R.layout.event_details_type_select_recycler_item, viewGroup, false);
                SelectViewHolder selectViewHolder = new SelectViewHolder(inflateLayout);
                selectViewHolder.iconView = (IconTextView) inflateLayout.findViewById(R.id.select_item_icon);
                selectViewHolder.titleView = (TextView) inflateLayout.findViewById(R.id.select_item_title);
                return selectViewHolder;
            case 1:
                // Type 1 caches the inflater in items the first time a holder is created and
                // reuses it afterwards; its row data is kept in selection.
                Object obj = items;
                if (obj == null) {
                    obj = LayoutInflater.from(viewGroup.getContext());
                    items = obj;
                }
                inflateLayout = ((LayoutInflater) obj).inflate(R.layout.meet_list_cell_deleteable_meet, viewGroup, false);
                return new meetlist.DeleteableMeetViewHolder(inflateLayout);
            case 2:
                // Type 2 uses selection as the inflater cache in the same way, since its rows live
                // in items.
                Object obj2 = selection;
                if (obj2 == null) {
                    obj2 = LayoutInflater.from(viewGroup.getContext());
                    selection = obj2;
                }
                inflateLayout = ((LayoutInflater) obj2).inflate(R.layout.meet_list_cell_meet, viewGroup, false);
                return new meetlist.MeetViewHolder(inflateLayout);
            case 3:
                return new InputViewHolder(NetworkHelpers.inflateLayout(viewGroup, R.layout.add_another_coach_list_item, viewGroup, false));
            case 4:
                // Type 4 inflates through the RoleActivity stored in listener, which the bind step
                // also uses for colours, fonts and drawables.
                inflateLayout = ((RoleActivity) listener).getLayoutInflater().inflate(R.layout.role_list_item, viewGroup, false);
                RoleViewHolder roleViewHolder = new RoleViewHolder(inflateLayout);
                roleViewHolder.iconView = (IconTextView) inflateLayout.findViewById(R.id.checked);
                roleViewHolder.titleView = (TextView) inflateLayout.findViewById(R.id.title);
                return roleViewHolder;
            case 5:
                return new SwimmerViewHolder(NetworkHelpers.inflateLayout(viewGroup, R.layout.item_swimmer, viewGroup, false));
            default:
                // The default holder gets its icon, title and subtitle views wired here, because
                // the default bind writes to all three.
                inflateLayout = NetworkHelpers.inflateLayout(viewGroup, R.layout.swimmer_select_recycler_item, viewGroup, false);
                FeedbackViewHolder feedbackViewHolder = new FeedbackViewHolder(inflateLayout);
                feedbackViewHolder.iconView = (IconTextView) inflateLayout.findViewById(R.id.select_item_icon);
                feedbackViewHolder.titleView = (TextView) inflateLayout.findViewById(R.id.select_item_title);
                feedbackViewHolder.subtitleView = (TextView) inflateLayout.findViewById(R.id.select_item_description);
                return feedbackViewHolder;
        }
    }

    /**
     * Starts with an empty selection set, so no role is marked until positions are added to it.
     */
    public MultiTypeAdapter(RoleActivity roleActivity, RoleType[] roleTypeArr) {
        this.viewType = 4;
        this.listener = roleActivity;
        this.selection = new HashSet();
        this.items = roleTypeArr;
    }
}
