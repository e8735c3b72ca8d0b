/*
 * Makes sure a swimmer's data is present locally, checking the content provider first and starting
 * a sync only on a miss. checkSwimmer emits at once when a row exists. Otherwise it wraps a
 * getSwimmerById sync command in a callback and runs the resulting observable on the io scheduler.
 */
package com.pelvivio.aps.meetmobile.data.source.home;

import app.callback.DispatchingCallback;

import android.content.Context;
import android.database.Cursor;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.lib.network.repo.BaseRemoteSource;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.pelvivio.aps.meetmobile.service.SyncManager;
import com.google.gson.internal.b_2;

import app.valneria.SwimmerContract;

import rx.Emitter;
import rx.Observable;
import rx.schedulers.Schedulers;

@SuppressWarnings("TryFinallyCanBeTryWithResources")
public class RemoteSwimmerSource extends BaseRemoteSource implements SwimmerSource {

  private Context mContext;

  public RemoteSwimmerSource() {
    this.mContext = MeetMobileApplication.f;
  }

  private boolean hasSwimmerData(Context context, final long swimmerId) {
    Cursor cursor = null;

    try {
      // Queries the swimmer's own URI with no projection, selection or sort order. A null cursor
      // or one with no rows counts as absent, and the finally block closes the cursor in every
      // case.
      cursor = context.getContentResolver().query(
          SwimmerContract.CONTENT_URI.buildUpon().appendPath(String.valueOf(swimmerId)).build(),
          (String[]) null,
          (String) null, (String[]) null,
          (String) null);

      if (cursor == null) {
        return false;
      } else {
        return cursor.moveToFirst();
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  @Override
  public Observable<Void> checkSwimmer(final long swimmerId) {
    if (hasSwimmerData(mContext, swimmerId)) {
      return Observable.just((Void) null);
    } else {
      // The action carries the swimmer id, boxed as a Long, next to the command name.
      final SyncServiceCommand.Action action =
          new SyncServiceCommand.Action("getSwimmerById", Long.valueOf(swimmerId));

      final SyncServiceCommand command =
          new SyncServiceCommand(action);

      final SyncManager syncManager = new SyncManager(mContext);
      final DispatchingCallback callback = new DispatchingCallback(26, syncManager, command);

      return Observable.create(new b_2(callback, 17), Emitter.BackpressureMode.NONE)
          .subscribeOn(Schedulers.io());
    }
  }
}
