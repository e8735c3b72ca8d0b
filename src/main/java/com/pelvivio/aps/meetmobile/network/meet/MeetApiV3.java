/*
 * Retrofit interface mixing two URL styles: the legacy query-string form built from BASE with
 * apiVersion 202, and REST paths under /rest/v4/mmo/. Every method returns an RxJava Single, so
 * the Retrofit instance needs an RxJava call adapter.
 */
package com.pelvivio.aps.meetmobile.network.meet;

import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.network.meet.results.MeetResults;
import com.pelvivio.aps.meetmobile.network.meet.results.SwimmerResults;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Single;

/**
 * Endpoints that are not part of {@link MeetApi}; some of them take the
 * API version and action as query parameters.
 */
@Deprecated
public interface MeetApiV3 {

    /**
     * Resolves to "/meet?apiVersion=202&action=", a different version from MeetApi.BASE, which
     * uses 300.
     */
    String BASE = "/meet?apiVersion=" + MeetApiV3.API_VERSION + "&action=";
    String PATH_HOME = "/rest/v4/mmo/home/";
    String PATH_SWIMMER = "/rest/v4/mmo/swimmer/";
    String PATH_TEAM = "/rest/v4/mmo/team/";
    String PATH_MEET = "/rest/v4/mmo/meet/";
    String PATH_ROUND = "/rest/v4/mmo/round/";
    String PATH_EVENT = "/rest/v4/mmo/event/";
    String PATH_SESSION = "/rest/v4/mmo/session/";

    int API_VERSION = 202;

    // meet schedule
    String ACTION_GET_MEET_BY_ID = "getMeetById";

    String ACTION_GET_EVENT_BY_ID = "getEventById";

    String ACTION_GET_SESSION_BY_ID = "getSessionById";

    String PARAMETER_ACTION = "action";
    String PARAMETER_API_VERSION = "apiVersion";
    String PARAMETER_ID = "id";
    String PARAMETER_LATITUDE_S = "lat";

    /**
     * Requests "/meet?apiVersion=202&action=getEventById" plus "&id=..."; a null id drops the id
     * parameter, and the Object result leaves the shape to the converter.
     */
    @GET(BASE + ACTION_GET_EVENT_BY_ID)
    Single<Object> getEventById(@Query(PARAMETER_ID) Long id);

    @GET(PATH_MEET)
    Single<Result<MeetResults.MeetResult>> getMeetById(@Query(PARAMETER_ID) long id);

    @GET(BASE + ACTION_GET_SESSION_BY_ID)
    Single<Object> getSessionById(@Query(PARAMETER_ID) Long id);

    @GET(PATH_SWIMMER)
    Single<Result<SwimmerResults.SwimmerResult>> getSwimmerById(@Query(PARAMETER_ID) Long id);

}
