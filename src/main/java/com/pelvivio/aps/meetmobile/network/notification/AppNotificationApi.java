package com.pelvivio.aps.meetmobile.network.notification;

import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.network.notification.results.MessageListResults;
import com.pelvivio.aps.meetmobile.network.notification.results.RegisterResults;
import com.pelvivio.aps.meetmobile.network.notification.results.UnreadStatus;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * API for {@literal MeetMobile App Notification Services }.
 */
public interface AppNotificationApi {

  /**
   * Retrieves a paginated set of messages for a device.
   */
  @GET("/rest/v4/mmo/notification/messages")
  Call<Result<MessageListResults>>
  getMessageList(@Query("page") int page,
                 @Query("pageSize") int perPageCount,
                 @Query("deviceGuid") String deviceGuid);

  /**
   * Get unread messages count for a device.
   */
  @GET("/rest/v4/mmo/notification/getUnreadCount")
  Call<Result<Long>> getUnreadByDevice(@Query("deviceGuid") String deviceGuid);

  /**
   * Mark messages as read.
   */
  @POST("/rest/v4/mmo/notification/updateReadStatus")
  Call<Result<UnreadStatus>> markMessageRead(@Body NotificationCenterRequest request);

  /**
   * Mark all messages as read.
   */
  @POST("/rest/v4/mmo/notification/markAllAsRead")
  Call<Result<Boolean>> markAllMessagesRead(@Body NotificationCenterRequest request);

  /**
   * Register an android device for Push Notification Service.
   */
  @POST("/rest/v4/mmo/notification/registerAndroid")
  Call<RegisterResults> registerAndroid(@Body NotificationRequest request);
}
