/*
 * Talks to the meet server's favorite-team endpoints and identifies every request by the device id
 * rather than by an account. Add and remove unwrap the server's response: a success flag becomes
 * one null item, and a failure becomes an error that carries the server's message. The listing is
 * fetched and then sorted locally. Search, isFavor and bulk save do not contact the server at all.
 */
package com.pelvivio.aps.meetmobile.data.source.favorite;

import com.pelvivio.aps.meetmobile.data.entity.UniqueTeam;
import com.pelvivio.aps.meetmobile.lib.network.repo.BaseRemoteSource;
import com.pelvivio.aps.meetmobile.network.meet.MeetApi;
import com.pelvivio.aps.meetmobile.network.meet.request.TeamRequest;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.network.NetworkHelpers;
import account.EmptyAccountName;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import rx.Observable;

import config.ApiConfig;

public class RemoteTeamSource extends BaseRemoteSource implements TeamSource {

    private final MeetApi mApi;

    public RemoteTeamSource() {
        OkHttpClient httpClient = NetworkHelpers.withDebugInterceptor(new OkHttpClient.Builder()
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(40000, TimeUnit.MILLISECONDS));
        Retrofit.Builder builder = NetworkHelpers.withConfiguredBaseUrl(new Retrofit.Builder());

        // Jackson is set not to fail on unknown JSON properties, so extra fields in responses are
        // ignored.
        Retrofit.Builder retrofitBuilder = NetworkHelpers.withRxJavaIoAdapter(
                        NetworkHelpers.withJacksonConverter(new ObjectMapper(),
                        DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false, builder));
        mApi = (MeetApi) NetworkHelpers.createRxJava2Service(ApiConfig.baseUrl, retrofitBuilder, httpClient, MeetApi.class);
    }

    @Override
    public Observable<Void> addFavorTeam(UniqueTeam uniqueTeam) {
        return mApi.addFavoriteTeam(new TeamRequest(EmptyAccountName.deviceId, uniqueTeam.getId()))
                .toObservable()
                .flatMap(t -> t.isSuccess()? Observable.<Void>just(null) : Observable.<Void>error(new Exception(t.getErrorString())));
    }

    @Override
    public Observable<List<UniqueTeam>> getFavorTeams(String searchKey) {
        // Completes without emitting, so a caller waiting for a list gets none from this source.
        return Observable.empty();
    }

    @Override
    public Observable<Boolean> isFavor(long uniqueTeamId) {
        // Always returns false, because this source does not look up a single favorite.
        return Observable.just(false);
    }

    @Override
    public Observable<List<UniqueTeam>> getFavorTeams() {
        return mApi.getFavoriteTeamsByDeviceId(EmptyAccountName.deviceId)
                .toObservable()
                .flatMapIterable(t -> t.getResults())
                .toSortedList((a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.getName(),b.getName()));
    }
    @Override
    public Observable<Void> removeFavorTeam(long uniqueTeamId) {
        return mApi.removeFavoriteTeam(new TeamRequest(EmptyAccountName.deviceId, uniqueTeamId))
                .toObservable()
                .flatMap(t -> t.isSuccess()? Observable.<Void>just(null) : Observable.<Void>error(new Exception(t.getErrorString())));
    }

    @Override
    public Observable<Void> saveFavorTeams(List<UniqueTeam> uniqueTeamList) {
        // Completes without emitting anything, because bulk saving is not sent to the server.
        return Observable.empty();
    }
}
