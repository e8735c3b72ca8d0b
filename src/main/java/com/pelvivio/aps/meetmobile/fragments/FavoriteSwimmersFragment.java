/*
 * Lists swimmers from the unique-swimmer table on the first page of the favorites screen, filtered
 * by the search text and sorted by last name, then first name. The base reloadList calls loadItems
 * with the current query, passes the result to collectIds, and hands both to createAdapter, which
 * builds a FavoriteListAdapter with a FavoriteService and the source-type resource. Tapping a row
 * whose swimmer has a positive id opens that swimmer's meets through an implicit intent.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import app.ui.swimmers.FavoriteListAdapter;
import favorite.FavoriteService;
import query.QueryBuilder2;
import query.QueryParameter;
import tables.UniqueSwimmerTable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FavoriteSwimmersFragment extends FavoriteItemFragment<UniqueSwimmer> {

    public static FavoriteSwimmersFragment newInstance() {
        return new FavoriteSwimmersFragment();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Fragment fragment = getParentFragment();
        // Registers under page 0 of the parent FavoriteFragment's fragmentsByPage map, while the
        // teams page uses 1; under any other parent nothing is registered.
        if (fragment instanceof FavoriteFragment) {
            ((FavoriteFragment) fragment).fragmentsByPage.put(0, this);
        }
    }

    @Override
    public final FavoriteListAdapter createAdapter(List<UniqueSwimmer> items, FragmentActivity context, Set<Long> ids) {
        return new FavoriteListAdapter(items, context, ids, new FavoriteService(), getSourceType());
    }

    @Override
    public final List<UniqueSwimmer> loadItems(String str) {
        QueryBuilder2 queryBuilder = new QueryBuilder2();
        queryBuilder.reset(UniqueSwimmerTable.TABLE);
        // Apply filter parameters
        // Select based on search criteria, if any
        if (str != null && !"".equals(str)) {
            // The split yields at most five tokens, and the fifth keeps the rest of the text: "a b
            // c d e f" gives a, b, c, d and "e f". Empty tokens from repeated spaces, as in "a
            // b", are skipped below.
            for (String s : str.split(" ", 5)) {
                if (!"".equals(s)) {
                    // Single quotes are doubled because the token is pasted into the SQL text
                    // rather than bound as an argument: "O'Neil" becomes "O''Neil". Each token
                    // matches the start of either name.
                    String replace = s.replace("'", "''");
                    queryBuilder.addSelection("firstName LIKE '" + replace + "%' OR lastName LIKE '" + replace + "%'", true);
                }
            }
        }
        // Sort by last name, then first name
        queryBuilder.addSortOrder("lastName", true, true);
        queryBuilder.addSortOrder("firstName", true, true);

        QueryParameter query = queryBuilder.build();
        // Return favorite swimmers _except_ those which are hidden
        if (getActivity() == null || getActivity().getContentResolver() == null) {
            // With no activity or resolver the result is null; reloadList passes that on, and
            // collectIds here turns null into an empty set.
            return null;
        } else {
            Cursor cursor = getActivity().getContentResolver().query(query.uri, query.projection, query.selection, query.selectionArgs, query.sortOrder);
            if (cursor != null) {
                ArrayList<UniqueSwimmer> swimmers = new ArrayList<>();
                // An empty cursor fails moveToFirst and yields an empty list rather than null.
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        if (!new UniqueSwimmer(cursor).isHiddenSwimmer()) {
                            swimmers.add(new UniqueSwimmer(cursor));
                        }
                        cursor.moveToNext();
                    }
                }
                cursor.close();
                return swimmers;
            }
            return null;
        }
    }

    @Override
    public final HashSet<Long> collectIds(List<UniqueSwimmer> list) {
        HashSet<Long> hashSet = new HashSet<>();
        if (list != null && list.size() > 0) {
            for (BaseObject baseObject : list) {
                // Null and non-positive ids are left out, so the set holds only positive values.
                if (baseObject.getId() != null && baseObject.getId().longValue() > 0) {
                    hashSet.add(baseObject.getId());
                }
            }
        }
        return hashSet;
    }

    /** Where the rows come from, as a string resource: a swimmer's meets, as on SwimmersMeetsFragment. */
    public final int getSourceType() {
        return R.string.swimmers_meets_title;
    }

    @Override
    public final String getPluralName() {
        return getString(R.string.swimmer_plural);
    }

    @Override
    public final void onItemClicked(UniqueSwimmer uniqueSwimmer) {
        // Rows without a positive id do nothing. Otherwise the swimmer goes into the intent along
        // with a flag marking the meets screen as opened from favorites.
        if (uniqueSwimmer.getId() != null && uniqueSwimmer.getId() > 0) {
            Context context = requireContext();
            Intent intent = new Intent();
            intent.putExtra("KEY_FRAGMENT", "KEY_SWIMMERS_MEETS");
            intent.putExtra("ARGS_UNIQUE_SWIMMER", uniqueSwimmer);
            intent.putExtra("KEY_SWIMMERS_MEETS_IS_FAV", true);
            intent.setAction("com.pelvivio.aps.mmo.frag_container");
            context.startActivity(intent);
        }
    }

}
