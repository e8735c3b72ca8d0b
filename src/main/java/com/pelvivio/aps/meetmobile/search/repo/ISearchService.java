/*
 * Declares the Retrofit endpoints that the search repositories call: a GET city lookup keyed by
 * the q query parameter, and two POSTs that send a JSON request body. Each endpoint returns a
 * Single holding a Result wrapper, which callers unwrap or check for success.
 */
package com.pelvivio.aps.meetmobile.search.repo;

import com.pelvivio.aps.meetmobile.lib.basic.repo.SearchCityResp;
import com.pelvivio.aps.meetmobile.lib.network.resp.Result;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.MeetResp;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.MeetSearchReq;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.SwimmerSearchReq;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.UniqueSwimmerResp;

import java.util.List;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ISearchService {

    @GET("/rest/v4/mmo/searchCityByKeywords")
    Single<Result<SearchCityResp>> searchCity(@Query("q") String key);

    @POST("/rest/v4/mmo/meet/search")
    Single<Result<List<MeetResp>>> searchMeets(@Body MeetSearchReq meetSearchReq);

    /**
     * The request body type is SwimmerSearchReq even though the parameter is named
     * swimmerFilterReq.
     */
    @POST("/rest/v4/mmo/swimmer/advancedSearch")
    Single<Result<List<UniqueSwimmerResp>>> searchSwimmers(@Body SwimmerSearchReq swimmerFilterReq);
}
