/*
 * Declares the Retrofit HTTP endpoints for swimmer data. Each method returns an RxJava Single that
 * emits one Result wrapper per request, so callers subscribe once per call. Device-scoped calls
 * identify the device by a GUID query parameter.
 */
package com.pelvivio.aps.meetmobile.v2.swimmer.repo;

import com.pelvivio.aps.meetmobile.data.Swimmer;
import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.lib.network.resp.Result;
import com.pelvivio.aps.meetmobile.network.meet.request.FavorRequest;
import com.pelvivio.aps.meetmobile.network.meet.results.FavoriteSwimmersHeatEntriesResult;
import com.pelvivio.aps.meetmobile.network.meet.results.SwimmerResults;
import com.pelvivio.aps.meetmobile.swimmer.repo.entity.SwimmerFavorite;

import java.util.List;
import java.util.Map;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ISwimmerService {

    @GET("/rest/v4/mmo/swimmer/getFavoredSwimmersForDevice")
    Single<Result<List<UniqueSwimmer>>> getFavoredSwimmers(@Query("deviceGuid") String deviceGuid);

    /**
     * The modification time is sent as an HTTP header, while the meet and device travel as query
     * parameters; Retrofit leaves out a query parameter whose value is null.
     */
    @GET("/rest/v4/mmo/swimmer/getFavoriteSwimmersHeatEntries")
    Single<Result<FavoriteSwimmersHeatEntriesResult>> getFavoriteSwimmersHeatEntries(
            @Header("lastModifiedTime") long lastModifiedTime,
            @Query("meetId") Long meetId,
            @Query("deviceGuid") String deviceGuid);

    @GET("/rest/v4/mmo/swimmer/")
    Single<Result<SwimmerResults.SwimmerResult>> getSwimmerById(@Query("id") Long id);

    /**
     * Each map entry becomes one query parameter, so the caller chooses which search fields are
     * sent.
     */
    @GET("/rest/v4/mmo/swimmer/advancedSearch")
    Single<Result<List<Swimmer>>> searchSwimmersAdvanced(@QueryMap Map<String, String> searchParams);

    /**
     * Adding and removing a favorite both post the same request type and both answer with a list
     * of favorites rather than a single item.
     */
    @POST("/rest/v4/mmo/swimmer/favorite")
    Single<Result<List<SwimmerFavorite>>> addFavoriteSwimmer(@Body FavorRequest request);

    @POST("/rest/v4/mmo/swimmer/removeFavorite")
    Single<Result<List<SwimmerFavorite>>> removeFavoriteSwimmer(@Body FavorRequest request);

    @GET("/rest/v4/mmo/swimmer/meetSwimmers")
    Single<Result<List<Swimmer>>> getSwimmersForMeet(@Query("meetId") Long meetId);
}
