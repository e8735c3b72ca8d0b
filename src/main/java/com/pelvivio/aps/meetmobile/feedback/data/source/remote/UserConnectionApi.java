/*
 * Declares the Retrofit endpoints for a user's connections and for the feedback records kept under
 * each connection, all below one REST path. Each method only builds a Call, and nothing is sent
 * until the caller executes or enqueues it. The reply body is parsed into a Result that wraps the
 * model type shown. The long id in the {connections} segment picks one connection, and the
 * feedback methods add a {feedbackId} segment below it.
 */
package com.pelvivio.aps.meetmobile.feedback.data.source.remote;

import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.domain.model.ConnectionRequest;
import com.pelvivio.aps.meetmobile.feedback.domain.model.ConnectionsRequest;
import com.pelvivio.aps.meetmobile.feedback.domain.model.ConnectionsResponse;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Feedbacks;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserConnectionApi {
    /**
     * Lists connections with no query at all. Both overloads share one URL and differ only in the
     * query parameters they add.
     */
    @GET("/rest/v4/mmo/users/connections")
    Call<Result<List<Connection>>> getUserConnections();

    /**
     * uniqueSwimmerId is a primitive, so it is always sent. status is a String, and Retrofit
     * leaves out a query parameter whose value is null. ConnectionStatus.getValue supplies the
     * strings ACTIVE or PENDING.
     */
    @GET("/rest/v4/mmo/users/connections")
    Call<Result<List<Connection>>> getUserConnections(@Query("uniqueSwimmerId") long uniqueSwimmerId,
                                                      @Query("status") String status);

    /**
     * One body carries several e-mail addresses for one swimmer, and the reply holds a list of
     * connections.
     */
    @POST("/rest/v4/mmo/users/connections")
    Call<Result<ConnectionsResponse>> createConnections(@Body ConnectionsRequest connectionsRequest);

    /**
     * Deletes a whole connection by id. The Void result carries no body.
     */
    @DELETE("/rest/v4/mmo/users/connections/{connections}")
    Call<Result<Void>> removeConnection(@Path("connections") long connectionId);

    /**
     * Both ids are path segments, so both are always needed. The user id is removed from the named
     * connection.
     */
    @DELETE("/rest/v4/mmo/users/connections/{connections}/users/{userId}")
    Call<Result<Void>> removeUserFromConnection(@Path("connections") long connectionId,
                                                @Path("userId") long userId);

    /**
     * Takes the single-email ConnectionRequest, unlike the list form that createConnections uses.
     */
    @PUT("/rest/v4/mmo/users/connections/{connections}")
    Call<Result<Connection>> updateConnection(@Path("connections") long connectionId,
                                              @Body ConnectionRequest connectionRequest);

    /**
     * The Feedbacks body has a NON_DEFAULT rule on id. If Jackson writes the body, an id of zero
     * is left out.
     */
    @POST("/rest/v4/mmo/users/connections/{connections}/feedbacks")
    Call<Result<Feedbacks>> addFeedbacks(@Path("connections") long connectionId,
                                         @Body Feedbacks feedback);

    /**
     * The path feedbackId and the id inside the body are written separately. Nothing here ties one
     * to the other.
     */
    @PUT("/rest/v4/mmo/users/connections/{connections}/feedbacks/{feedbackId}")
    Call<Result<Feedbacks>> updateFeedbacks(@Path("connections") long connectionId,
                                            @Path("feedbackId") long feedbackId,
                                            @Body Feedbacks feedback);

    @DELETE("/rest/v4/mmo/users/connections/{connections}/feedbacks/{feedbackId}")
    Call<Result<Void>> removeFeedbacks(@Path("connections") long connectionId,
                                       @Path("feedbackId") long feedbackId);

    /**
     * meetId is primitive and always sent. eventId and roundId are boxed, so a null leaves them
     * out. For example, getFeedbacks(7, 3, null, null) sends only meetId=3 to connection 7.
     */
    @GET("/rest/v4/mmo/users/connections/{connections}/feedbacks")
    Call<Result<List<Feedbacks>>> getFeedbacks(@Path("connections") long connectionId,
                                               @Query("meetId") long meetId,
                                               @Query("eventId") Long eventId,
                                               @Query("roundId") Long roundId);

}
