/*
 * Retrofit service for the meet, session, event, team and swimmer endpoints, with the query names
 * and action strings they use kept as shared constants. Most methods return Call<ResponseBody>,
 * leaving JSON parsing to the caller, while the team favorite, city search and suggested-meet
 * methods return RxJava Singles of typed results and so need an RxJava call adapter and a body
 * converter on the Retrofit instance. Paths start with a slash, so Retrofit resolves them against
 * the base URL's host and drops any path in it.
 */
package com.pelvivio.aps.meetmobile.network.meet;

import com.pelvivio.aps.meetmobile.data.entity.UniqueTeam;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.network.meet.request.FavorRequest;
import com.pelvivio.aps.meetmobile.network.meet.request.TeamRequest;
import com.pelvivio.aps.meetmobile.network.meet.results.GeoLocationResults;
import com.pelvivio.aps.meetmobile.network.meet.results.NearMeetResult;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Single;

/**
 * Retrofit service for the meet, swimmer and team endpoints.
 */
@Deprecated
public interface MeetApi {

    /**
     * Legacy query-string prefix; with API_VERSION 300 it reads "/meet?apiVersion=300&action=", so
     * appending an ACTION constant yields a full path such as
     * "/meet?apiVersion=300&action=getProductsForMeet".
     */
    String BASE = "/meet?apiVersion=" + MeetApi.API_VERSION + "&action=";
    String BASE_V2 = "/rest/mmo/";

    String APP_NAME = "MEETMOBILE";
    String DEVICE_TYPE = "ANDROID";
    int API_VERSION = 300;

    /**
     * Values sent as the meetDateMode query parameter; MEET_DATE_MODE_NONE is still sent, as
     * "meetDateMode=-1", because that parameter is a primitive int.
     */
    int MEET_DATE_MODE_NONE = -1;
    int MEET_DATE_MODE_IN_PROGRESS = 0;
    int MEET_DATE_MODE_FUTURE = 1;
    int MEET_DATE_MODE_PAST = 2;

    int RESULT_CODE_ERROR = 0;
    int RESULT_CODE_OK = 1;

    // meet
    String ACTION_GET_PRODUCTS_FOR_MEET = "getProductsForMeet";

    String ACTION_GET_SCORES_FOR_MEET = "getScoresForMeet";
    String ACTION_GET_STANDARDS_FOR_EVENT = "getStandardsForEvent";
    String ACTION_GET_MEETS_BY_SWIMMER_ID = "getMeetsBySwimmerId";
    String ACTION_GET_MEETS_BY_SWIMMER_IDS = "getMeetsBySwimmerIds";
    String ACTION_GET_MEETS_BY_DEVICE_IDS = "getMeetsByDeviceIds";
    String ACTION_SEARCH_MEETS = "searchMeets";

    // meet schedule
    String ACTION_GET_MEET_BY_ID = "getMeetById";
    String ACTION_GET_SESSION_BY_ID = "getSessionById";
    String ACTION_GET_EVENT_BY_ID = "getEventById";
    String ACTION_GET_ROUND_PROGRESS_BY_ID = "getRoundProgressById";
    String ACTION_GET_FAVORITE_TEAMS_HEAT_ENTRIES = "getFavoriteTeamsHeatEntries";
    String ACTION_GET_FAVORITE_SWIMMERS_HEAT_ENTRIES = "getFavoriteSwimmersHeatEntries";
    String ACTION_GET_MEETS_NEARBY = "getMeetsNearby";
    String ACTION_GET_MEETS_FOR_UNIQUE_TEAM = "getMeetsForUniqueTeam";

    // team data
    String ACTION_GET_TEAMS_FOR_MEET = "getTeamsForMeet";
    String ACTION_GET_TEAM_BY_ID = "getTeamById";

    // swimmer
    String ACTION_GET_FAVORED_SWIMMERS = "getFavoredSwimmersForDevice";

    String ACTION_SYNCHRONIZE_FAVORITES = "synchronizeFavoritesForDevice";
    String ACTION_GET_SWIMMERS_FOR_MEET = "getSwimmersForMeet";
    String ACTION_GET_SWIMMER_BY_ID = "getSwimmerById";

    String ACTION_SEARCH_SWIMMERS = "searchSwimmers";
    String ACTION_SEARCH_SWIMMERS_ADVANCED = "searchSwimmersAdvanced";
    String ACTION_SEARCH_MEETS_FOR_SWIMMER = "searchMeetsForSwimmer";

    String PARAMETER_ACTION = "action";
    String PARAMETER_API_VERSION = "apiVersion";
    String PARAMETER_APP_ID = "appId";
    String PARAMETER_ID = "id";
    String PARAMETER_IDS = "ids";
    String PARAMETER_MEET_ID = "meetId";
    String PARAMETER_SWIMMER_ID = "swimmerId";
    String PARAMETER_SWIMMER_IDS = "swimmerIds";
    String PARAMETER_DEVICE_GUID = "deviceGuid";
    String PARAMETER_DEVICE_TYPE = "deviceType";

    String PARAMETER_NAME_1 = "name1";
    String PARAMETER_NAME_2 = "name2";
    String PARAMETER_STATE_PROVINCE = "stateProvince";
    String PARAMETER_COUNTRY = "country";
    String PARAMETER_GENDER = "gender";

    String PARAMETER_BEFORE_DATE = "beforeDate";
    String PARAMETER_AFTER_DATE = "afterDate";
    String PARAMETER_DATETIME = "datetime";
    String PARAMETER_CURRENT_PAGE = "currentPage";

    String PARAMETER_EVENT_ID = "eventId";
    String PARAMETER_SEARCH_STRING = "searchString";

    String PARAMETER_LATITUDE = "latitude";
    String PARAMETER_LONGITUDE = "longitude";
    String PARAMETER_LATITUD_S = "lat";
    String PARAMETER_LONGITUDE_S = "lng";

    String PARAMETER_UNIQUE_TEAM_ID = "uniqueTeamId";

    String PARAMETER_QUERY = "q";
    String PARAMETER_CITY = "city";
    String PARAMETER_PAGE = "page";
    String PARAMETER_PAGE_SIZE = "pageSize";
    String PARAMETER_MEET_DATE_MODE = "meetDateMode";

    /**
     * Each by-id lookup sends the id as "?id="; with a null Long, Retrofit omits the parameter and
     * the request goes out without an id.
     */
    @GET("/rest/v4/mmo/event/")
    Call<ResponseBody> getEventById(@Query(PARAMETER_ID) Long id);

    @GET("/rest/v4/mmo/meet/")
    Call<ResponseBody> getMeetById(@Query(PARAMETER_ID) Long id);

    @GET("/rest/v4/mmo/session/")
    Call<ResponseBody> getSessionById(@Query(PARAMETER_ID) Long id);

    @GET("/rest/v4/mmo/swimmer/")
    Call<ResponseBody> getSwimmerById(@Query(PARAMETER_ID) Long id);

    @GET("/rest/v4/mmo/team/")
    Call<ResponseBody> getTeamById(@Query(PARAMETER_ID) Long id);

    @GET("/rest/v4/mmo/meet/getScores")
    Call<ResponseBody> getScoresForMeet(@Query(PARAMETER_MEET_ID) Long id);

    @GET("/rest/v4/mmo/team/meetTeams")
    Call<ResponseBody> getTeamsForMeet(@Query(PARAMETER_MEET_ID) Long id);

    /**
     * Both overloads send the "ids" parameter; the String form lets the caller pass an already
     * formatted value instead of a single numeric id.
     */
    @GET("/rest/v4/mmo/round/getProgress")
    Call<ResponseBody> getRoundProgressById(@Query(PARAMETER_IDS) Long id);

    @GET("/rest/v4/mmo/round/getProgress")
    Call<ResponseBody> getRoundProgressById(@Query(PARAMETER_IDS) String id);

    @GET("/rest/v4/mmo/event/getStandards")
    Call<ResponseBody> getStandardsForEvent(@Query(PARAMETER_EVENT_ID) Long eventId);

    @GET("/rest/v4/mmo/swimmer/meetSwimmers")
    Call<ResponseBody> getSwimmersForMeet(@Query(PARAMETER_MEET_ID) Long meetId);

    /**
     * Both meetId and deviceGuid are sent; a null for either drops only that parameter.
     */
    @GET("/rest/v4/mmo/team/favTeamResults")
    Call<ResponseBody> getFavoriteTeamsHeatEntries(@Query(PARAMETER_MEET_ID) Long meetId, @Query(PARAMETER_DEVICE_GUID) String deviceGuid);

    /**
     * The path ends with the action constant, giving
     * "/rest/v4/mmo/swimmer/getFavoriteSwimmersHeatEntries"; renaming that constant changes the
     * request path.
     */
    @GET("/rest/v4/mmo/swimmer/" + ACTION_GET_FAVORITE_SWIMMERS_HEAT_ENTRIES)
    Call<ResponseBody> getFavoriteSwimmersHeatEntries(@Query(PARAMETER_MEET_ID) Long meetId, @Query(PARAMETER_DEVICE_GUID) String deviceGuid);

    @GET("/rest/v4/mmo/team/favoriteTeams")
    Single<Result<List<UniqueTeam>>> getFavoriteTeamsByDeviceId(@Query(PARAMETER_DEVICE_GUID) String deviceGuid);


    @GET("/rest/v4/mmo/swimmer/" + ACTION_GET_FAVORED_SWIMMERS)
    Call<ResponseBody> getFavoredSwimmers(@Query(PARAMETER_DEVICE_GUID) String deviceGuid);

    @GET("/rest/v4/mmo/meet/" + ACTION_GET_MEETS_BY_DEVICE_IDS)
    Call<ResponseBody> getMeetsByDeviceIds(@Query(PARAMETER_DEVICE_GUID) String deviceGuid);

    /**
     * The path segment is searchSwimmerMeetsByDate, not the value of
     * ACTION_GET_MEETS_BY_SWIMMER_ID; paging values are passed as strings, for example pageSize
     * "20" and currentPage "1".
     */
    @GET("/rest/v4/mmo/meet/" + "searchSwimmerMeetsByDate")
    Call<ResponseBody> getMeetsBySwimmerId(@Query(PARAMETER_SWIMMER_ID) Long swimmerId, @Query(PARAMETER_PAGE_SIZE) String pageSize, @Query(PARAMETER_CURRENT_PAGE) String currentPage);

    // meets for team
    @GET("/rest/v4/mmo/meet/" + ACTION_GET_MEETS_FOR_UNIQUE_TEAM)
    Call<ResponseBody> getMeetsForUniqueTeam(@Query(PARAMETER_UNIQUE_TEAM_ID) long uniqueTeamId, @Query(PARAMETER_PAGE_SIZE) String pageSize, @Query(PARAMETER_CURRENT_PAGE) String currentPage);

    /**
     * Uses the legacy BASE prefix, so the request is
     * "/meet?apiVersion=300&action=getMeetsBySwimmerIds&swimmerIds=...", with all ids carried in
     * one string value.
     */
    @GET(BASE + ACTION_GET_MEETS_BY_SWIMMER_IDS)
    Call<ResponseBody> getMeetsBySwimmerIds(@Query(PARAMETER_SWIMMER_IDS) String swimmerIds);

    /**
     * Coordinates go out under the short names "lat" and "lng"; a null Double omits that
     * coordinate.
     */
    @GET("/rest/v4/mmo/meet/" + "nearby")
    Call<ResponseBody> getMeetsNearby(@Query(PARAMETER_LATITUD_S) Double lat, @Query(PARAMETER_LONGITUDE_S) Double lng);

    @GET(BASE + ACTION_GET_PRODUCTS_FOR_MEET)
    Call<ResponseBody> getProductsForMeet(@Query(PARAMETER_MEET_ID) Long meetId);

    /**
     * Swimmer favorites take a FavorRequest body and return a raw Call, whereas the team favorite
     * calls below take a TeamRequest and return a typed Single.
     */
    @Deprecated
    @POST("/rest/v4/mmo/swimmer/" + "favorite")
    Call<ResponseBody> addFavoriteSwimmer(@Body FavorRequest request);

    @Deprecated
    @POST("/rest/v4/mmo/swimmer/" + "removeFavorite")
    Call<ResponseBody> removeFavoriteSwimmer(@Body FavorRequest request);

    /**
     * The payload type is Void, so on success only the Result envelope itself carries information.
     */
    @POST("/rest/v4/mmo/team/" + "favorite")
    Single<Result<Void>> addFavoriteTeam(@Body TeamRequest request);

    @POST("/rest/v4/mmo/team/" + "removeFavorite")
    Single<Result<Void>> removeFavoriteTeam(@Body TeamRequest request);

    @POST("/rest/v4/mmo/swimmer/" + ACTION_SYNCHRONIZE_FAVORITES)
    Call<ResponseBody> synchronizeFavorites(@Body FavorRequest request);

    /**
     * The map is written as the request body by the Retrofit converter, so its keys become the
     * field names the server reads.
     */
    @POST("/rest/v4/mmo/swimmer/" + "advancedSearch")
    Call<ResponseBody>
        searchSwimmersAdvanced(@Body Map<String, String> bodyMap);

    /**
     * meetDateMode is a primitive int and so is always sent, for example 2 for
     * MEET_DATE_MODE_PAST; a null stateProvince or country is left out.
     */
    @GET("/rest/v4/mmo/meet/searchSwimmerMeetsByLocation")
    Call<ResponseBody> searchMeetsForSwimmer(@Query(PARAMETER_SWIMMER_ID) Long swimmerId,
                                             @Query(PARAMETER_STATE_PROVINCE) String stateProvince,
                                             @Query(PARAMETER_COUNTRY) String country,
                                             @Query(PARAMETER_MEET_DATE_MODE) int meetDateMode);

    /**
     * The literal path equals BASE + ACTION_SEARCH_SWIMMERS but is written out, so changing
     * API_VERSION does not change this request; the six query values are appended after the
     * existing action parameter.
     */
    @GET("/meet?apiVersion=300&action=searchSwimmers")
    Call<ResponseBody> searchSwimmers(@Query(PARAMETER_NAME_1) String name1,
                                      @Query(PARAMETER_NAME_2) String name2,
                                      @Query(PARAMETER_STATE_PROVINCE) String stateProvince,
                                      @Query(PARAMETER_COUNTRY) String country,
                                      @Query(PARAMETER_GENDER) String gender,
                                      @Query(PARAMETER_MEET_DATE_MODE) int meetDateMode);

    @POST("/rest/v4/mmo/meet/" + "search")
    Call<ResponseBody>
        searchMeets(@Body Map<String, String> bodyMap);

    /**
     * Sends the keyword as "q" and decodes the reply directly into GeoLocationResults.
     */
    @GET("/rest/v4/mmo/" + "searchCityByKeywords")
    Single<GeoLocationResults> searchCityByKeyword(@Query(PARAMETER_QUERY) String q);

    // suggested meet
    @GET("/rest/v4/mmo/home/" + "nearby")
    Single<NearMeetResult> getSuggestedMeetNearby(@Query(PARAMETER_LATITUD_S) double lat, @Query(PARAMETER_LONGITUDE_S) double lng, @Query(PARAMETER_DATETIME) String dateString);

}
