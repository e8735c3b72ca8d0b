/*
 * Keeps favorite teams in a local GreenDAO table of UniqueTeam rows keyed by id, and exposes reads
 * and writes as RxJava Observables through the DAO's Rx wrapper. Adding or removing a favorite
 * also sets the isTracked column of the matching team rows through the app's ContentResolver, so
 * the two stores change together. The static helpers build a new instance and block on it, so they
 * hold up whatever thread calls them.
 */
package com.pelvivio.aps.meetmobile.data.source.favorite;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.data.entity.DaoSession;
import com.pelvivio.aps.meetmobile.data.entity.UniqueTeam;
import com.pelvivio.aps.meetmobile.data.entity.UniqueTeamDao;
import com.pelvivio.logger.ActiveLog;

import app.valneria.MeetContract;
import valneria.UniqueTeamTable;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.greendao.rx.RxDao;

import rx.Observable;

public class LocalTeamSource implements TeamSource {

    private final static String TAG = LocalTeamSource.class.getSimpleName();
    private UniqueTeamDao mDao;
    private RxDao<UniqueTeam, Long> mRxDao;
    @Inject
    protected DaoSession mDaoSession;

    /**
     * The DaoSession has to be injected before the DAO lookups below, because both of them read
     * mDaoSession.
     */
    public LocalTeamSource() {
        LocalTeamSource_MembersInjector.injectMDaoSession(this,
                (DaoSession) MeetMobileApplication.instance.localSourceComponent.daoSessionProvider.get());
        mDao = mDaoSession.getUniqueTeamDao();
        mRxDao = mDao.rx();
    }


    /*****************************************************************
     * Public Methods
     *****************************************************************/

    @Override
    public Observable<Void> addFavorTeam(final UniqueTeam uniqueTeam) {
        // insertOrReplace emits the stored entity, and its id is then used to mark the team rows
        // as tracked. The value is mapped to null to fit the Void type.
        return mRxDao.insertOrReplace(uniqueTeam)
                .doOnNext(t -> {
                    setTeamChecked(t.getId(), true);
                })
                .map(t -> null);
    }

    /**
     * Counts the rows of the query for the given id whose uniqueTeamId is one of the favorite teams.
     *
     * @return true if at least one such row exists.
     */
    public static boolean hasFavorTeam(long id) {
        List<Long> uniqueTeamIds = getFavorTeamIds();
        // Returning early when there are no favorites also keeps the selection from becoming an
        // empty IN () list. With ids 3 and 7 the selection reads uniqueTeamId IN (3,7).
        if (uniqueTeamIds == null || uniqueTeamIds.isEmpty()) return false;

        Cursor cursor = MeetMobileApplication.instance.getContentResolver().query(
                MeetContract.buildTeamsUri(
                        String.valueOf(id)),
                null,
                "uniqueTeamId IN ("+ TextUtils.join(",", uniqueTeamIds) + ")", null, null);
        if (cursor == null) {
            return false;
        } else {
            int numSwimmers = cursor.getCount();
            cursor.close();
            return numSwimmers > 0;
        }
    }


    @Override
    public Observable<List<UniqueTeam>> getFavorTeams() {
        return mRxDao.loadAll();
    }

    public static List<Long> getFavorTeamIds() {
        // toList emits an empty list when there are no favorites, so first() returns that list
        // instead of failing.
        return new LocalTeamSource().getFavorTeams().
                flatMapIterable(list -> list).
                map(UniqueTeam::getId).
                toList().
                toBlocking().first();
    }

    @Override
    public Observable<Void> removeFavorTeam(long uniqueTeamId) {
        // isTracked is cleared only after the delete emits.
        return mRxDao.deleteByKey(uniqueTeamId).doOnNext((t) -> {
            setTeamChecked(uniqueTeamId, false);
        });
    }

    @Override
    public Observable<Void> saveFavorTeams(List<UniqueTeam> uniqueTeamList) {
        return mRxDao.insertOrReplaceInTx(uniqueTeamList).
                map(teams -> null);
    }

    @Override
    public Observable<List<UniqueTeam>> getFavorTeams(String searchKey) {
        // The key can match anywhere in the name: key ab becomes the pattern %ab%. Results are
        // sorted by name in ascending order.
        return mDao.queryBuilder()
                .where(UniqueTeamDao.Properties.Name.like("%" + searchKey + "%"))
                .orderAsc(UniqueTeamDao.Properties.Name)
                .rx()
                .list();
    }


    @Override
    public Observable<Boolean> isFavor(long uniqueTeamId) {
        Observable<UniqueTeam> uniqueTeamObservable = mRxDao.load(uniqueTeamId);
        // A failed load is reported as false rather than as an error. A missing row loads as null
        // and also maps to false.
        return uniqueTeamObservable
                .onErrorReturn(e -> null)
                .map(uniqueTeam -> uniqueTeam != null);
    }

    public static void setTeamChecked(long uniqueTeamId, boolean isTracked) {
        ContentResolver cr = MeetMobileApplication.instance.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("isTracked", isTracked);
        int rows = cr.update(UniqueTeamTable.CONTENT_URI, cv, "uniqueTeamId=?", new String[]{Long.toString(uniqueTeamId)});
        // Any count other than one, including zero when no team row has this id, is only logged
        // and never thrown.
        if (rows != 1) {
            ActiveLog.e(TAG, "Failed updating isTracked for uniqueTeamId="+uniqueTeamId);
        }
    }

    public boolean hasFavorTeam() {
        // Blocks the calling thread until the count query finishes.
        return mRxDao.count().map(count -> count > 0).toBlocking().first();
    }

}
