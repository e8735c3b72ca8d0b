/*
 * Fetches headline data from the meet web API using the device id and, for the two headline calls,
 * the device's current location. Both headline calls share one chain: each emitted location starts
 * an API call, checkResultError unpacks the wrapped result, and the meet it names goes through the
 * meet repository's checkMeet before the headline is emitted again. The list call skips location
 * and meet checking and only unpacks the result. Fields are built at construction from the
 * application instance and the inherited Retrofit object, so both must exist before this source is
 * created.
 */
package com.pelvivio.aps.meetmobile.data.source.home;

import android.content.Context;
import android.location.Location;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.data.source.BaseRemoteSource;
import com.pelvivio.aps.meetmobile.network.MeetApiException;
import com.pelvivio.aps.meetmobile.network.Result;
import com.pelvivio.aps.meetmobile.network.meet.MeetApi;
import com.pelvivio.aps.meetmobile.network.meet.pojo.HeadlineEntity;
import com.pelvivio.aps.meetmobile.network.meet.pojo.HeadlineListEntity;

import device.DeviceUtils;

import location.LocationHelper;

import rx.Observable;
import rx.Single;

public class RemoteHeadlineSource extends BaseRemoteSource implements HeadlineSource {

    private Context mContext = MeetMobileApplication.instance;
    private MeetApi mApi = mRetrofit.create(MeetApi.class);
    private String mDeviceId = DeviceUtils.getDeviceId();
    /**
     * Field initialisers run in declaration order, so this line must stay below mContext; above
     * it, the repository would receive null.
     */
    private MeetRepository mMeetSource = new MeetRepository(mContext);

    public RemoteHeadlineSource() {
    }

    /**
     * Each location the helper emits starts its own API call, check and meet lookup, so the stream
     * can yield one headline per location that passes the check.
     */
    @Override
    public Observable<HeadlineEntity> getHeadline() {
        // retrieve user location
        return LocationHelper.observeLocation(mContext)
                // fetch the current watching cards for the location
                .flatMapSingle(location -> loadCurrentWatchingCards(location))

                // always check result for error
                .flatMap(result -> checkResultError(result))

                // fetch the meet and return result
                .flatMap(entity -> loadMeetForHeadline(entity));
    }

    /**
     * The int is sent as the swimmer id together with the device id; any code other than 1 ends
     * the stream with MeetApiException.
     */
    @Override
    public Observable<HeadlineListEntity> getHeadlineList(int swimmerId){
        return mApi.getSwimmerResultAndUpcomingMeets(swimmerId, mDeviceId).toObservable()
                .flatMap(result -> checkResultError(result));
    }

    /**
     * Uses the same chain as getHeadline, but the API call removes the watch entry given by
     * watchEntityId and returns the next meet's headline.
     */
    @Override
    public Observable<HeadlineEntity> stopWatchMeet(long watchEntityId) {
        // retrieve user location
        return LocationHelper.observeLocation(mContext)
                // stop watching and fetch the next meet
                .flatMapSingle(location -> removeWatchingAndShowNext(watchEntityId, location))

                // always check result for error
                .flatMap(result -> checkResultError(result))

                // fetch the meet and return result
                .flatMap(entity -> loadMeetAfterStop(entity));
    }

    /**
     * Emits the entity once for each value checkMeet emits and discards that value; if checkMeet
     * completes empty, nothing is emitted, and its errors pass straight through.
     */
    private Observable<HeadlineEntity> loadMeetForHeadline(HeadlineEntity entity) {
        return mMeetSource.checkMeet(entity.getMeet().getId())
                .map(c -> returnEntityForHeadline(entity, c));
    }

    private static HeadlineEntity returnEntityForHeadline(HeadlineEntity entity, Void v) {
        return entity;
    }


    /**
     * Performs the same pass-through as loadMeetForHeadline, for the stop path.
     */
    private Observable<HeadlineEntity> loadMeetAfterStop(HeadlineEntity entity) {
        return mMeetSource.checkMeet(entity.getMeet().getId())
                .map(c -> returnEntityForStop(entity, c));
    }

    private static HeadlineEntity returnEntityForStop(HeadlineEntity entity, Void v) {
        return entity;
    }

    private Single<? extends Result<HeadlineEntity>> loadCurrentWatchingCards(Location location) {
        return mApi.getCurrentWatchingCards(mDeviceId, location.getLatitude(), location.getLongitude(), "");
    }

    private Single<? extends Result<HeadlineEntity>> removeWatchingAndShowNext(long watchEntityId, Location location) {
        return mApi.removeWatchingAndShowNextMeet(watchEntityId, "ANDROID", mDeviceId, location.getLatitude(), location.getLongitude(), "");
    }

    /**
     * Unpacks a wrapped API result. Code 1 emits getResults() as a single item; any other code,
     * for example 3, emits MeetApiException carrying 3 without reading getResults().
     */
    private <T> Observable<T> checkResultError(Result<T> result) {
        // meet app API error code 1 is ok
        if (result.getCode() == 1) {
            // return result as observable
            return Observable.just(result.getResults());
        }

        // return a error, with the code embedded
        return Observable.error(new MeetApiException("Meet API Exception", result.getCode()));
    }
}
