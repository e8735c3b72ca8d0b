/*
 * Fills one swimmer search row with an initials badge, the full name, the team name and a summary
 * line. The summary is built from the team abbreviation, team Lsc, gender, age and last meet year.
 * A tap on the row reports the row view, its adapter position and the swimmer to onItemClicked.
 */
package com.pelvivio.aps.meetmobile.search.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.search.R;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.UniqueSwimmerResp;

import rx.functions.Action3;

public class SearchResultSwimmerViewHolder extends RecyclerView.ViewHolder {

    private final TextView abbreviationView;
    private final TextView nameView;
    private final TextView teamView;
    private final TextView moreView;

    public SearchResultSwimmerViewHolder(@NonNull View itemView) {
        super(itemView);

        this.abbreviationView = itemView.findViewById(R.id.name_abbreviation);
        this.nameView = itemView.findViewById(R.id.name);
        this.teamView = itemView.findViewById(R.id.team);

        this.moreView = itemView.findViewById(R.id.more);
    }

    @SuppressLint("SetTextI18n")
    public void bindData(UniqueSwimmerResp data, Action3<View, Integer, UniqueSwimmerResp> onItemClicked) {

        // Initials take the first letter of each non-empty upper-cased name: "abc" and "xyz" give
        // "AX", and a missing first name leaves one letter.
        String abbreviation = "";

        if (!TextUtils.isEmpty(data.getFirstName())) {

            abbreviation = abbreviation + data.getFirstName().toUpperCase().subSequence(0, 1);
        }

        if (!TextUtils.isEmpty(data.getLastName())) {
            abbreviation = abbreviation + data.getLastName().toUpperCase().subSequence(0, 1);
        }

        this.abbreviationView.setText(abbreviation);
        this.nameView.setText(data.getFirstName() + " " + data.getLastName());
        this.teamView.setText(data.getTeamName());

        // Pieces join in a fixed order: team abbreviation, " - " and the Lsc, " | " and a gender
        // label, then " | Age " with the year in brackets.
        StringBuilder more = new StringBuilder();

        more.append(data.getTeamAbbrv());

        if (!TextUtils.isEmpty(data.getTeamLsc())) {
            more.append(" - ").append(data.getTeamLsc());
        }

        if (!TextUtils.isEmpty(data.getGender())) {

            // Codes M, F and O match in any case and map to string resources; any other value adds
            // nothing.
            if ("M".equalsIgnoreCase(data.getGender())) {
                more.append(" | ").append(itemView.getResources().getString(R.string.gender_male));

            } else if ("F".equalsIgnoreCase(data.getGender())) {
                more.append(" | ").append(itemView.getResources().getString(R.string.gender_female));

            } else if ("O".equalsIgnoreCase(data.getGender())) {
                more.append(" | ").append(itemView.getResources().getString(R.string.gender_open));
            }
        }

        String age = data.getAgeBirthOrSchoolYear();
        // An empty or "0" age drops the age part and the meet year with it; team "T", Lsc "L",
        // gender "o", age "12", year "0" give "T - L | <open label> | Age 12".
        if (age != null && !age.isEmpty() && !"0".contentEquals(age)) {

            more.append(" | Age ").append(age);

            String lastMeetYear = data.getLastMeetYear();
            if (lastMeetYear != null && !lastMeetYear.isEmpty() && !"0".contentEquals(lastMeetYear)) {
                more.append(" (").append(lastMeetYear).append(")");
            }
        }

        this.moreView.setText(more.toString());

        itemView.setOnClickListener(view -> {

            onItemClicked.call(itemView, getAbsoluteAdapterPosition(), data);
        });
    }
}
