/*
 * The meet list for one swimmer: it supplies the swimmer-meets sync action, the swimmer id from
 * the launching intent and the favorite ids from SwimmerFavorites, then fills a header describing
 * the swimmer. The favorite toggle ends in updateFavorite, which adds or removes the swimmer
 * through FavoriteSwimmerManager while a loading dialog is shown.
 */
package com.pelvivio.aps.meetmobile.v2.meet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;

import dialogs.DialogHelper;

import favorites.FavoriteSwimmerManager;

import handlers.FavoriteErrorConsumer;
import handlers.FavoriteSuccessConsumer;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.List;

import reactive.HeatEntrySingle;

import storage.SwimmerFavorites;

/**
 * this activity is to view the meets list of the related swimmer.
 */
public class SwimmersMeetsActivity extends FavorsMeetsActivity
{

    public static final int DEFAULT_INDEX = 0;

    public FavoriteSwimmerManager favorRepository;

    public UniqueSwimmer swimmer;

    @Override
    public final void loadData() { }

    @Override
    public final List<Long> getFavoriteIds()
    {
        return SwimmerFavorites.getIds(this);
    }

    @Override
    public final String getActionName()
    {
        // Must equal the action name in sync results, since FavorsMeetsActivity only accepts pages
        // whose action carries this name.
        return "getMeetsBySwimmerId";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // The base onCreate already reads the id and may start the meet request, so swimmer and
        // favorRepository are still null during that call.
        super.onCreate(savedInstanceState);
        favorRepository = new FavoriteSwimmerManager();
        Intent intent = this.getIntent();
        UniqueSwimmer swimmer = intent.getParcelableExtra("ARGS_UNIQUE_SWIMMER");
        this.swimmer = swimmer;
        // Without the swimmer extra, the header stays empty and the checkbox visibility is left as
        // it was.
        if (swimmer == null)
        {
            return;
        }
        TextView swimmerNameView = (TextView) findViewById(R.id.textViewSwimmerName);
        TextView teamNameView = (TextView) findViewById(R.id.textViewTeamName);
        TextView swimmerDetailsView = (TextView) findViewById(R.id.textViewSwimmerDetails);
        StringBuilder sb = new StringBuilder(String.valueOf(swimmer.getFirstName()));
        sb.append(" ");
        sb.append(swimmer.getLastName());
        swimmerNameView.setText(sb.toString());
        teamNameView.setText(swimmer.getTeamName());
        // Details line: abbreviation ABC, LSC XY, gender M and age 12 give "ABC - XY | <male
        // string> | 12"; an empty LSC, an unrecognized gender, or an age that is empty or "0"
        // drops that part.
        StringBuffer sb2 = new StringBuffer();
        sb2.append(swimmer.getTeamAbbrv());
        if (!TextUtils.isEmpty(swimmer.getTeamLsc()))
        {
            sb2.append(" - ");
            sb2.append(swimmer.getTeamLsc());
        }
        if (!TextUtils.isEmpty(swimmer.getGender()))
        {
            if ("M".equalsIgnoreCase(swimmer.getGender()))
            {
                sb2.append(" | ");
                sb2.append(getString(R.string.gender_male));
            }
            else if ("F".equalsIgnoreCase(swimmer.getGender()))
            {
                sb2.append(" | ");
                sb2.append(getString(R.string.gender_female));
            }
        }
        String age = swimmer.getAgeBirthOrSchoolYear();
        if (age != null && age.length() > 0 && !"0".contentEquals(age))
        {
            sb2.append(" | ");
            sb2.append(age);
        }
        swimmerDetailsView.setText(sb2.toString());
        // 8 and 0 are View.GONE and View.VISIBLE, so hidden swimmers get no favorite checkbox.
        int visibility = swimmer.isHiddenSwimmer() ? 8 : 0;
        favoriteCheckBox.setVisibility(visibility);

    }

    @Override
    public final long getTargetId()
    {
        Intent intent = this.getIntent();
        // Defaults to -1 when the extra is absent, and the base class then loads nothing.
        long swimmerId = intent.getLongExtra("ARGS_UNIQUE_SWIMMER_ID", -1L);
        return swimmerId;
    }

    @Override
    public final void updateFavorite(boolean isFavor)
    {
        Dialog dialog = DialogHelper.showLoadingDialog(this, false);
        if (isFavor)
        {
            // The subscription is bound to the activity lifecycle; both consumers receive the
            // dialog, with 0 passed in the add branch and 1 in the remove branch.
            HeatEntrySingle single = favorRepository.add(swimmer).compose(bindToLifecycle());
            FavoriteSuccessConsumer onSuccess = new FavoriteSuccessConsumer(this, dialog, 0);
            FavoriteErrorConsumer onError = new FavoriteErrorConsumer(this, dialog, 0);
            single.subscribe(new ConsumerSingleObserver(onSuccess, onError));
        }
        else
        {
            HeatEntrySingle single = favorRepository.remove(swimmer, null).compose(bindToLifecycle());
            FavoriteSuccessConsumer onSuccess = new FavoriteSuccessConsumer(this, dialog, 1);
            FavoriteErrorConsumer onError = new FavoriteErrorConsumer(this, dialog, 1);
            single.subscribe(new ConsumerSingleObserver(onSuccess, onError));
        }
    }
}
