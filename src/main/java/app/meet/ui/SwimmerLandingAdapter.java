/*
 * Backs an alphabetical swimmer list with letter section headers, a fast-scroll index, taps that
 * open swimmer details and a favorite checkbox on each row. The constructor walks the swimmers
 * once and builds a row list in which each new first letter adds a header row ahead of that
 * swimmer's own row. It also builds the maps between sections and row positions. getView,
 * getSectionForPosition and getPositionForSection read those structures, and the checkbox handler
 * sends favorite or unfavorite requests through the fragment's gateway.
 */
package app.meet.ui;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Swimmer;
import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.data.composite.SwimmerWithDetails;
import com.pelvivio.aps.meetmobile.fragments.SwimmerDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.SwimmerLandingFragment;
import com.pelvivio.logger.ActiveLog;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

import app.ui.support.DialogUtils;
import favorites.FavoriteUtils;

public final class SwimmerLandingAdapter extends BaseAdapter implements SectionIndexer,
        AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Header rows report type 0 and swimmer rows type 1. With two view types, recycled views are
     * handed back only to rows of the same type.
     */
    private final static int TYPE_HEADER = 0;

    private final LayoutInflater mInflater;
    public final SwimmerLandingFragment mFragment;

    /**
     * mSectionToPosition maps each section index to its header row, mPositionToSection maps every
     * row to its section, and mSectionHeaderPositions marks the header rows. All three are filled
     * once in the constructor and keyed by final row positions.
     */
    private final TreeMap<Integer, Integer> mSectionToPosition;
    private final HashMap<Integer, Integer> mPositionToSection;
    private final HashSet<Integer> mSectionHeaderPositions;
    private final String[] mSections;
    private List<SwimmerWithDetails> mSwimmers;

    public SwimmerLandingAdapter(SwimmerLandingFragment fragment, List<SwimmerWithDetails> swimmers) {
        super();

        mSwimmers = swimmers;
        mFragment = fragment;
        mInflater = LayoutInflater.from(fragment.getActivity());

        final ArrayList<Object> sectionData = new ArrayList<>();

        // Holds the previous letter; the first named swimmer opens section 0 unless its letter is
        // "!".
        String startLetter = "!";

        mSectionToPosition = new TreeMap<>();
        mPositionToSection = new HashMap<>();
        mSectionHeaderPositions = new HashSet<>();

        mSectionToPosition.clear();
        mPositionToSection.clear();
        mSectionHeaderPositions.clear();

        // Becomes mSwimmers, so getCount and getItem work on row positions, headers included.
        ArrayList<SwimmerWithDetails> mListStorage = new ArrayList<>();


        // Starts at -1 so the first header increments it to 0.
        int sectionCount = -1;
        String startingLetter;
        StringBuilder startingLetters = new StringBuilder();
        for (SwimmerWithDetails s : mSwimmers) {

            // The letter is the uppercased first character of the last name, or of the first name
            // when the last name is empty.
            if (!s.getSwimmer().getLastName().isEmpty()) {
                startingLetter = s.getSwimmer().getLastName().substring(0, 1).toUpperCase();
            } else if (!s.getSwimmer().getFirstName().isEmpty()) {
                startingLetter = s.getSwimmer().getFirstName().substring(0, 1).toUpperCase();
            } else {
                ActiveLog.e("SwimmerLandingFragment", "A Swimmer with empty name");
                continue;
            }

            // A new section starts whenever the letter differs from the previous kept swimmer's,
            // so a letter that reappears later opens a second section with the same label. The
            // header row also stores the swimmer, so getItem and getItemId at a header return that
            // swimmer.
            if (!startingLetter.equalsIgnoreCase(startLetter)) {

                startingLetters.append(startingLetter);
                String section = startingLetter;

                sectionCount++;

                // add section item and section number to "sectionData"
                mSectionHeaderPositions.add(sectionData.size());
                mSectionToPosition.put(sectionCount, sectionData.size());
                mPositionToSection.put(sectionData.size(), sectionCount);
                sectionData.add(section);
                mListStorage.add(s);

                startLetter = startingLetter;
            }

            // Example: Adams, Allen, Brown give rows 0 header A, 1 Adams, 2 Allen, 3 header B, 4
            // Brown. mSections is A and B, and sections map 0 to 0 and 1 to 3. Rows 0 to 2 map to
            // section 0, and rows 3 and 4 to section 1.
            mPositionToSection.put(sectionData.size(), sectionCount);
            sectionData.add(startingLetter);
            mListStorage.add(s);
        }

        mSwimmers = mListStorage;

        mSections = new String[startingLetters.length()];
        for (int i = 0; i < startingLetters.length(); i++) {
            mSections[i] = Character.toString(startingLetters.charAt(i));
        }
    }

    @Override
    public int getCount() {
        return mSwimmers.size();
    }

    @Override
    public Object getItem(int position) {
        return mSwimmers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mSwimmers.get(position).getSwimmer().getId();
    }

    @Override

    public int getItemViewType(int position) {
        return mSectionHeaderPositions.contains(position) ? TYPE_HEADER : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are disabled, so the list does not deliver taps on them to onItemClick.
        return getItemViewType(position) != TYPE_HEADER;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        if (type == TYPE_HEADER) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.section_header_layout, parent, false);
            }

            TextView tv = (TextView) convertView.findViewById(R.id.textViewSectionHeader);

            // The label is the section letter found through the row's section index.
            tv.setText(mSections[getSectionForPosition(position)]);

        } else {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.swimmer_list_item_layout, null);
            }

            TextView name = (TextView) convertView.findViewById(R.id.textViewSwimmerListItemName);
            TextView details = (TextView) convertView.findViewById(R.id.textViewSwimmerListItemDetails);
            CheckBox checkBoxFavorite = convertView.findViewById(R.id.checkBoxFavorite);

            checkBoxFavorite.setOnClickListener(this);

            SwimmerWithDetails swimmer = mSwimmers.get(position);

            name.setText(swimmer.getSwimmer().getDisplayName());

            Swimmer swimmerData = swimmer.getSwimmer();
            StringBuilder stringBuilder;
            // Details start with the team abbreviation and LSC. A separator and the gender word
            // are added when one of the three gender checks holds. Then come a separator and the
            // age, or the class level when the age is null, empty or "0".
            String detailStr = swimmer.getTeamAbbreviationAndLsc();

            // getString needs the fragment attached; when it is not, the row logs and shows only
            // the team text.
            if (mFragment.isAdded()) {
                // display gender
                if (swimmerData.isMale()) {
                    stringBuilder = new StringBuilder(detailStr);
                    stringBuilder.append(mFragment.getString(R.string.separator));
                    stringBuilder.append(mFragment.getString(R.string.gender_male));
                    detailStr = stringBuilder.toString();
                } else if (swimmerData.isFemale()) {
                    stringBuilder = new StringBuilder(detailStr);
                    stringBuilder.append(mFragment.getString(R.string.separator));
                    stringBuilder.append(mFragment.getString(R.string.gender_female));
                    detailStr = stringBuilder.toString();
                } else if (swimmerData.isOpenGender()) {
                    stringBuilder = new StringBuilder(detailStr);
                    stringBuilder.append(mFragment.getString(R.string.separator));
                    stringBuilder.append(mFragment.getString(R.string.gender_open));
                    detailStr = stringBuilder.toString();
                }

                // display age or class level
                if ((swimmerData.getAge() == null) || (swimmerData.getAge().length() <= 0)
                        || "0".contentEquals(swimmerData.getAge())) {
                    stringBuilder = new StringBuilder(detailStr);
                    stringBuilder.append(mFragment.getString(R.string.separator));
                    stringBuilder.append(swimmerData.getClassLevel());
                    detailStr = stringBuilder.toString();
                } else {
                    stringBuilder = new StringBuilder(detailStr);
                    stringBuilder.append(mFragment.getString(R.string.separator));
                    stringBuilder.append(swimmerData.getAge());
                    detailStr = stringBuilder.toString();
                }
            } else {
                ActiveLog.e("SwimmerLandingFragment",
                        "getView while not added.");
            }
            details.setText(detailStr);

            // The tag links the checkbox back to this row's swimmer for onClick. The checked state
            // is reset on each bind because the view may be recycled from another swimmer.
            checkBoxFavorite.setChecked(swimmer.isTrackedGlobally());
            checkBoxFavorite.setTag(swimmer);
        }

        return convertView;
    }

    @Override
    public int getPositionForSection(int section) {
        ActiveLog.d("SwimmerLandingFragment",
                "getPositionForSection: section = " + section +
                        ", mSectionToPosition = " + mSectionToPosition.size());

        // A section at or past the number of sections returns row 0; otherwise the section's
        // header row is returned. With the example above, section 1 gives 3 and section 5 gives 0.
        if (mSectionToPosition.size() <= section) {
            return 0;
        } else if (section == 0 || section < mSectionToPosition.size()) {
            return mSectionToPosition.get(section);
        } else {
            return mSectionToPosition.get(mSectionToPosition.size() - 1);
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        ActiveLog.d("SwimmerLandingFragment",
                "getSectionForPosition: position = " + position +
                        ", mPositionToSection = " + mPositionToSection.size());

        // A position at or past the number of rows returns section 0; otherwise the section
        // recorded for that row is returned. So row 4 gives 1 and row 9 gives 0.
        if (mPositionToSection.size() <= position) {
            return 0;
        } else if (position == 0 || position < mPositionToSection.size()) {
            return mPositionToSection.get(position);
        } else {
            return mPositionToSection.get(mPositionToSection.size() - 1);
        }
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first visible row is saved on the fragment before the details screen is pushed; id
        // is the swimmer id from getItemId.
        mFragment.scrollPosition = mFragment.listView2.getFirstVisiblePosition();
        mFragment.pushFragment(SwimmerDetailsFragment.newInstance(
                mFragment.meetId, id));
    }

    @Override
    public void onClick(View view) {
        final SwimmerWithDetails swimmer = (SwimmerWithDetails) view.getTag();
        if (swimmer == null) {
            return;
        }

        CheckBox checkBoxFavorite = (CheckBox) view;
        // A checkbox has already toggled when its click listener runs, so isChecked is the state
        // the user asked for.
        boolean isFavorite = checkBoxFavorite.isChecked();

        // When the swimmer cannot be favorited, the checkbox is flipped back and no request is
        // sent.
        if (!FavoriteUtils.canFavorite(swimmer.getSwimmer())) {
            FavoriteUtils.showFavoriteUnavailable(mFragment.getActivity());
            checkBoxFavorite.setChecked(!isFavorite);
            return;
        }

        UniqueSwimmer mobileMeetFavoriteSwimmerObject = new UniqueSwimmer(swimmer);
        final Dialog progressDialog = DialogUtils.createLoadingDialog(mFragment.requireContext(), false);

        // Both requests are bound to the fragment's lifecycle. Each shares the dialog, checkbox
        // and swimmer with its result and error handlers, which are told apart by 0 for favor and
        // 1 for unfavor. Unfavoring passes the swimmer only when it is tracked in this meet, and
        // null otherwise.
        if (isFavorite) {
            mFragment.gateway.favorSwimmer(mobileMeetFavoriteSwimmerObject)
                    .compose(mFragment.bindToLifecycle())
                    .subscribe(new ConsumerSingleObserver<>(
                            new FavoriteResultConsumer(this, swimmer, checkBoxFavorite, progressDialog, 0),
                            new FavoriteErrorHandler(this, checkBoxFavorite, progressDialog, 0)
                    ));
        } else {
            mFragment.gateway.unfavorSwimmer(
                    mobileMeetFavoriteSwimmerObject, swimmer.isTrackedInMeet() ? swimmer.getSwimmer() : null)
                    .compose(mFragment.bindToLifecycle())
                    .subscribe(new ConsumerSingleObserver<>(
                            new FavoriteResultConsumer(this, swimmer, checkBoxFavorite, progressDialog, 1),
                            new FavoriteErrorHandler(this, checkBoxFavorite, progressDialog, 1)
                    ));
        }
    }
}
