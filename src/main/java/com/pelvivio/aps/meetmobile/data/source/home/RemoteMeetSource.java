/*
 * Finds a suggested nearby meet over the network and turns the response into a display model. The
 * constructor wires a Retrofit MeetApi with fixed timeouts and a Jackson mapper that ignores
 * unknown JSON properties. getNearMeet takes the first location from two raced sources and queries
 * the API with its coordinates. toNearMeet then builds the Meet2 with a relative start text and a
 * rounded distance.
 */
package com.pelvivio.aps.meetmobile.data.source.home;

import android.content.Context;
import android.location.Location;

import androidx.work.impl.m_2;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.lib.network.repo.BaseRemoteSource;
import com.pelvivio.aps.meetmobile.network.meet.MeetApi;
import com.pelvivio.aps.meetmobile.network.meet.pojo.MeetEntity;
import com.pelvivio.aps.meetmobile.network.meet.results.NearMeetResult;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.network.NetworkHelpers;

import app.model.Meet2;

import app.location.LocationFinder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.joda.time.DateTime;
import org.joda.time.Days;

import retrofit2.Retrofit;

import rx.Emitter;
import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

import xc.ApiConfig;

public class RemoteMeetSource extends BaseRemoteSource implements MeetSource {

  private Context mContext;
  private MeetApi mApi;

  public RemoteMeetSource() {
    this.mContext = MeetMobileApplication.f;

    // Connections time out after 30 seconds and reads after 40.
    OkHttpClient.Builder clientBuilder =
        new OkHttpClient.Builder()
            .connectTimeout(30000L, TimeUnit.MILLISECONDS)
            .readTimeout(40000L, TimeUnit.MILLISECONDS);


    OkHttpClient client = NetworkHelpers.buildClient(clientBuilder);

    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

    retrofitBuilder = NetworkHelpers.prepareRetrofitBuilder(retrofitBuilder);

    ObjectMapper objectMapper = new ObjectMapper();

    // Turning off FAIL_ON_UNKNOWN_PROPERTIES lets responses carry fields that the entity classes
    // do not declare.
    retrofitBuilder = NetworkHelpers.completeRetrofitBuilder(
        NetworkHelpers.applyMapperConfig(objectMapper, DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false,
            retrofitBuilder));

    MeetApi meetService = (MeetApi) NetworkHelpers.createApi(ApiConfig.baseUrl, retrofitBuilder, client, MeetApi.class);

    this.mApi = meetService;
  }

  @Override
  public Observable<Meet2> getNearMeet() {
    LocationFinder finder = LocationFinder.INSTANCE;
    // The first source starts on the main thread, and the second is created only after a 3-second
    // timer. first() keeps whichever item arrives earliest and unsubscribes from the rest; if both
    // complete with no item, first() signals an error.
    return Observable.create(
        new m_2(mContext, 2), Emitter.BackpressureMode.NONE)
        .subscribeOn(AndroidSchedulers.mainThread())

        .mergeWith(Observable.timer(3, TimeUnit.SECONDS)
            .flatMap(tick -> Observable.create(new m_2(mContext, 3), Emitter.BackpressureMode.NONE)))

        .first()
        .flatMapSingle(location -> fetchNearMeet((Location) location))
        .map(nearMeetResult -> toNearMeet((NearMeetResult) nearMeetResult));
  }

  private Single fetchNearMeet(Location location) {
    // The third query argument is always an empty string.
    return this.mApi.getSuggestedMeetNearby(location.getLatitude(), location.getLongitude(), "");
  }

  public static Meet2 toNearMeet(NearMeetResult resp) {
    MeetEntity meetEntity = resp.getResults();

    Meet2 m = new Meet2();

    m.meetId = meetEntity.getId();
    m.title = meetEntity.getName();

    String locationName = meetEntity.getFacilityName();

    String meetTime = "";

    Long startDate = meetEntity.getStartDate();

    if (startDate != null && startDate > 0) {
      // startDate holds seconds, so it is multiplied by 1000 for the millisecond-based DateTime; a
      // start that is not in the future leaves the time text empty.
      DateTime date = new DateTime(startDate * 1000);

      if (date.isAfterNow()) {
        // Whole days are truncated and then 1 is added: a start 2.5 days ahead gives 2 + 1 = 3,
        // which reads as In 3 Days.
        int numberOfDaysInFuture = Days.daysBetween(DateTime.now(), date).getDays() + 1;
        // Drops the trailing "s" of "Days" for a single day
        meetTime = String.format("In %s Days".substring(0, 10 - (numberOfDaysInFuture > 1 ? 0 : 1)), numberOfDaysInFuture);
      }
    }

    m.time = meetTime;

    // Rounds to two decimals: 3.14159 becomes 314.159, rounds to 314, then divides back to 3.14.
    double distanceF = Math.round(meetEntity.getDistance() * 100.0) / 100.0;
    m.distance = distanceF;

    return m;
  }
}
