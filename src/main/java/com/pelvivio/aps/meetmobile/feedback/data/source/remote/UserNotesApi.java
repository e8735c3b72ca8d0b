/*
 * Declares the Retrofit calls that list, create, change and delete coach comments, each carried as
 * Notes. Both list calls share one URL and differ only in whether meetId or roundId goes in the
 * query. Update sends a string map instead of a whole Notes.
 */
package com.pelvivio.aps.meetmobile.feedback.data.source.remote;

import com.pelvivio.aps.meetmobile.feedback.domain.model.Notes;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserNotesApi {
    @GET("/rest/v4/mmo/users/coach-comments")
    Call<Result<List<Notes>>> getUserNotesList(@Query("uniqueSwimmerId") long uniqueSwimmerId,
                                               @Query("meetId") long meetId);

    /**
     * Uses the same URL as getUserNotesList but scopes the query by round instead of meet. Both
     * primitive ids are always sent.
     */
    @GET("/rest/v4/mmo/users/coach-comments")
    Call<Result<List<Notes>>> getUserNotes(@Query("uniqueSwimmerId") long uniqueSwimmerId,
                                           @Query("roundId") long roundId);

    @POST("/rest/v4/mmo/users/coach-comments")
    Call<Result<Notes>> createUserNotes(@Body Notes notes);

    @DELETE("/rest/v4/mmo/users/coach-comments/{notesId}")
    Call<Result<Void>> deleteUserNotes(@Path("notesId") long id);

    /**
     * Only the map's entries form the body, so a change can be sent without building a full Notes.
     */
    @PUT("/rest/v4/mmo/users/coach-comments/{notesId}")
    Call<Result<Notes>> updateUserNotes(@Path("notesId") long id,
                                        @Body Map<String, String> body);
}
