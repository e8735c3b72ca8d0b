/*
 * Lists teams in a ListView with letter section headers and a favorite checkbox on each row.
 * buildSections() rewrites the team list so that the team opening each new first letter appears
 * twice, once as a header row and once as a normal row, and it fills the maps that
 * getSectionForPosition() and getPositionForSection() read. getItemViewType() uses both of those
 * to spot header rows. Tapping a checkbox toggles the favorite through TeamRepository behind a
 * loading dialog, and tapping a row opens that team's details.
 */
package app.meet.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Team;
import com.pelvivio.aps.meetmobile.data.entity.UniqueTeam;
import com.pelvivio.aps.meetmobile.data.source.favorite.TeamRepository;
import com.pelvivio.aps.meetmobile.fragments.TeamDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.TeamLandingFragment;
import com.pelvivio.logger.ActiveLog;

import app.ui.support.DialogUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

import rx.android.schedulers.AndroidSchedulers;

public final class TeamListAdapter extends BaseAdapter implements SectionIndexer, AdapterView.OnItemClickListener, View.OnClickListener {
    public static final int TYPE_SECTION_HEADER = 0;
    public final TeamLandingFragment fragment;
    /**
     * Maps each section index to the list position of its header row; it is a TreeMap with keys 0
     * to n-1.
     */
    public final TreeMap sectionToPosition;
    public final HashSet sectionStarts;
    /**
     * Maps every list position, headers included, to its section index, with keys running from 0
     * to count-1 without gaps.
     */
    public final HashMap positionToSection;
    public String[] sectionTitles;
    public final TeamRepository teamRepository;
    public Dialog progressDialog;
    public final LayoutInflater inflater;
    public List teams;

    public TeamListAdapter(TeamLandingFragment fragment, List teams) {
        this.fragment = fragment;
        this.teams = teams;
        this.inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.teamRepository = new TeamRepository();

        this.sectionToPosition = new TreeMap<>();
        this.positionToSection = new HashMap<>();
        this.sectionStarts = new HashSet<>();

        buildSections();
    }

    /**
     * Example: teams Alpha, Apex and Bravo become the rows Alpha (header), Alpha, Apex, Bravo
     * (header) and Bravo. sectionToPosition is {0=0, 1=3}, positions 0 to 2 map to section 0 and
     * positions 3 and 4 to section 1, and the titles are A and B.
     */
    public void buildSections() {
        this.sectionToPosition.clear();
        this.positionToSection.clear();
        this.sectionStarts.clear();

        List<Team> sortedTeams = new ArrayList<>();
        List<String> sectionLabels = new ArrayList<>();

        String letters = "";
        // Sentinel that each real first letter is compared against, so the first named team whose
        // letter differs from it opens section 0.
        String previousSection = "!";
        int sectionIndex = -1;

        for (Object item : this.teams) {
            Team team = (Team) item;
            if (!team.getName().isEmpty()) {
                // Sections are keyed by the upper-cased first letter
                String currentSection = team.getName().substring(0, 1).toUpperCase();
                // A section opens only when the letter changes from the previous team's, so a
                // letter that reappears after another letter starts a new section and gets a
                // second title.
                if (!TextUtils.equals(currentSection, previousSection)) {
                    letters += currentSection;
                    sectionIndex++;
                    this.sectionStarts.add(sectionLabels.size());
                    this.sectionToPosition.put(sectionIndex, sectionLabels.size());
                    this.positionToSection.put(sectionLabels.size(), sectionIndex);
                    sectionLabels.add(currentSection);
                    // The header row carries the team itself, and the same team is added again
                    // below as its normal row.
                    sortedTeams.add(team);
                    previousSection = currentSection;
                }
                this.positionToSection.put(sectionLabels.size(), sectionIndex);
                sectionLabels.add(currentSection);
                sortedTeams.add(team);
            } else {
                // A team with an empty name is left out of the rows entirely.
                ActiveLog.e("TeamLandingFragment", "A team with empty name");
            }
        }

        // From here on, teams holds the expanded rows, so getCount(), getItem() and getItemId()
        // count headers too.
        this.teams = sortedTeams;
        this.sectionTitles = new String[letters.length()];
        for (int i = 0; i < letters.length(); i++) {
            this.sectionTitles[i] = Character.toString(letters.charAt(i));
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        return this.teams.size();
    }

    @Override
    public Object getItem(int position) {
        return this.teams.get(position);
    }

    @Override
    public long getItemId(int position) {
        Team team = (Team) this.teams.get(position);
        return team.getId();
    }

    @Override
    public int getItemViewType(int position) {
        int sectionIndex = getSectionForPosition(position);
        int sectionStartPosition = getPositionForSection(sectionIndex);
        // With the example data, position 3 is in section 1, whose header is at 3, so it is type
        // 0; position 4 gives type 1.
        return position == sectionStartPosition ? 0 : 1;
    }

    @Override
    public int getPositionForSection(int section) {
        String message = new StringBuilder("getPositionForSection: section = ").append(section)
                .append(", mSectionToPosition = ")
                .append(this.sectionToPosition.size())
                .toString();
        ActiveLog.d("TeamLandingFragment", message);

        // Section 0 or any in-range index is looked up directly. An index past the end returns the
        // last section's header position, so section 5 with two sections gives 3; no match gives
        // -1.
        if ((section == 0) || (section < this.sectionToPosition.size())) {
            Integer position = (Integer) this.sectionToPosition.get(section);
            if (position != null) {
                return position;
            }
        } else {
            Integer lastPosition = (Integer) this.sectionToPosition.get(this.sectionToPosition.size() - 1);
            if (lastPosition != null) {
                return lastPosition;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String message = new StringBuilder("getSectionForPosition: position = ").append(position)
                .append(", mPositionToSection = ")
                .append(this.positionToSection.size())
                .toString();
        ActiveLog.d("TeamLandingFragment", message);

        // A position past the map falls back to the last position's section, and the key size-1 is
        // that last position because the keys have no gaps. An empty map gives -1.
        if ((position != 0) && (position >= this.positionToSection.size())) {
            Integer lastSection = (Integer) this.positionToSection.get(this.positionToSection.size() - 1);
            if (lastSection != null) {
                return lastSection;
            }
        } else {
            Integer section = (Integer) this.positionToSection.get(position);
            if (section != null) {
                return section;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        return this.sectionTitles;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Two view types keep the header and team layouts apart, so a recycled convertView already
        // matches the row type.
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.section_header_layout, parent, false);
            }

            TextView sectionText = (TextView) convertView.findViewById(R.id.textViewSectionHeader);
            int sectionIndex = getSectionForPosition(position);
            sectionText.setText(this.sectionTitles[sectionIndex]);
            return convertView;
        }

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.team_list_item_layout, null);
        }

        Team team = (Team) this.teams.get(position);
        if (team != null) {
            TextView nameView = (TextView) convertView.findViewById(R.id.textViewTeamListItemName);
            nameView.setText(team.getName());

            TextView detailsView = (TextView) convertView.findViewById(R.id.textViewTeamListItemDetails);
            detailsView.setText(team.getDetails());

            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBoxFavorite);
            // The tag carries the team so onClick() can find it. Unattached teams keep the
            // checkbox's space but hide the box.
            checkBox.setOnClickListener(this);
            checkBox.setChecked(this.teamRepository.isFavor(team));
            checkBox.setTag(team);
            checkBox.setVisibility(team.isUnattached() ? View.INVISIBLE : View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be selected, and because areAllItemsEnabled() returns false the list
        // asks here for each row.
        return getItemViewType(position) != 0;
    }

    @Override
    public void onClick(View view) {
        Team team = (Team) view.getTag();
        if (team == null) {
            return;
        }

        long teamId = team.getId();
        CheckBox checkBox = (CheckBox) view;
        // The box has already flipped when onClick runs, so isChecked holds the requested new
        // state.
        boolean isChecked = checkBox.isChecked();
        // Any earlier loading dialog is dismissed first, so repeated taps do not stack dialogs.
        DialogUtils.dismissDialog(this.progressDialog);
        this.progressDialog = DialogUtils.createLoadingDialog(this.fragment.getContext(), false);

        UniqueTeam uniqueTeam = new UniqueTeam(team);
        // In RxJava 1 the subscribe order is next, error, completed, so TeamSyncAction runs on
        // completion with the team id and the requested state.
        this.teamRepository.setTeamFavor(uniqueTeam, isChecked)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                        },
                        error -> {
                            // The toggle failed: the box goes back to its state before the tap.
                            DialogUtils.dismissDialog(this.progressDialog);
                            checkBox.setChecked(!isChecked);
                            ActiveLog.e("TeamLandingFragment", "toggle favor team error", (Throwable) error);
                        },
                        new TeamSyncAction(this, teamId, isChecked));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        TeamLandingFragment fragment = this.fragment;
        long meetId = fragment.meetId;
        // id comes from getItemId(), which is the team's id for that row.
        TeamDetailsFragment detailsFragment = TeamDetailsFragment.newInstance(meetId, id);
        fragment.pushFragment(detailsFragment);
    }
}
