/*
 * One callback object plays many roles in reactive chains, and the int kind fixed at construction
 * picks the branch each interface method runs. Most Func1 kinds build one data object from a
 * Cursor row through that type's Cursor constructor, so the caller must pass a cursor already on a
 * row of the matching query. apply turns a favorites Result into a swimmer id. The two- and
 * three-argument calls merge Void signals through repository helpers, get probes bitmap copying,
 * and callAction logs errors or edits a query builder or content values. A kind that a method does
 * not list falls to that method's default branch.
 */
package app.meet.rxactions;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.pelvivio.aps.meetmobile.data.Event;
import com.pelvivio.aps.meetmobile.data.Round;
import com.pelvivio.aps.meetmobile.data.Session;
import com.pelvivio.aps.meetmobile.data.Swimmer;
import com.pelvivio.aps.meetmobile.data.SwimmerHeatEntry;
import com.pelvivio.aps.meetmobile.data.composite.EventForSession;
import com.pelvivio.aps.meetmobile.data.composite.EventForSwimmer;
import com.pelvivio.aps.meetmobile.data.composite.HeatEntryWithDetailsRelay;
import com.pelvivio.aps.meetmobile.data.composite.MeetInProgressEvent;
import com.pelvivio.aps.meetmobile.data.composite.RoundForHeat;
import com.pelvivio.aps.meetmobile.data.composite.SessionForMeet;
import com.pelvivio.aps.meetmobile.data.composite.SplitTimeWithDetails;
import com.pelvivio.aps.meetmobile.data.composite.StandardWithCategory;
import com.pelvivio.aps.meetmobile.data.composite.SwimmerWithDetails;
import com.pelvivio.aps.meetmobile.data.source.event.LocalEventSource;
import com.pelvivio.aps.meetmobile.data.source.home.MeetRepository;
import com.pelvivio.aps.meetmobile.data.source.home.RemoteMeetSource;
import com.pelvivio.aps.meetmobile.data.source.session.SessionRepository;
import com.pelvivio.aps.meetmobile.data.source.swim.SwimRepository;
import com.pelvivio.aps.meetmobile.data.source.swimmer.LocalSwimmerSource;
import com.pelvivio.aps.meetmobile.data.source.swimmer.SwimmerRepository;
import com.pelvivio.aps.meetmobile.lib.network.config.ConfigPredicate;
import com.pelvivio.aps.meetmobile.lib.network.resp.Result;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.network.meet.results.NearMeetResult;
import com.pelvivio.aps.meetmobile.swimmer.repo.entity.SwimmerFavorite;
import com.pelvivio.logger.ActiveLog;
import com.facebook.internal.Utility;

import java.util.Collection;
import java.util.List;

import query.QueryBuilder2;

import io.reactivex.functions.Function;

import java.util.function.Supplier;

import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;

/**
 * Shared callback for many call sites; {@code kind} selects the behaviour of each method.
 */
public final class DispatchFunction implements Func1, Func3, Function, Supplier, Func2, Utility.Mapper {
  /**
   * Every switch below reads this selector, and it cannot change after construction, so one
   * instance always takes the same branch of a given method.
   */
  public final int kind;

  public DispatchFunction(final int kind) {
    this.kind = kind;
  }

  @Override
  public Object apply(final Object p0) {
    switch (this.kind) {
      case 15:
      {
        Result<Long> result;
        final Result response = (Result)p0;
        // Success needs a successful response with a non-null, non-empty list in which every
        // element passes ConfigPredicate(4); only then is the first favorite's id used. Example: a
        // successful response with one favorite whose swimmer id is 42 gives Result(42). An id of
        // 0, a failed response or an empty list gives Result(-1, the response's error string).
        if (response.isSuccess() && response.getResults() != null && !((Collection)response.getResults()).isEmpty() && ((List<SwimmerFavorite>)response.getResults()).stream().allMatch(new ConfigPredicate(4))) {
          final SwimmerFavorite favorite = ((List<SwimmerFavorite>)response.getResults()).get(0);
          if (favorite.getSwimmerId() > 0L) {
            result = new Result<Long>(Long.valueOf(favorite.getSwimmerId()));
          }
          else {
            result = new Result<Long>(-1L, response.getErrorString());
          }
        }
        else {
          result = new Result<Long>(-1L, response.getErrorString());
        }
        return result;
      }
      default:
      {
        // Every kind other than 15 takes a Long and builds a key through SwimmerRepository.
        return SwimmerRepository.createRoundProgressKey((Long)p0);
      }
    }
  }

  @Override
  public Object call(final Object p0) {
    // The input is cast to the type each kind expects, so passing any other type throws
    // ClassCastException.
    switch (this.kind) {
      case 26:
      {
        return new EventForSwimmer((Cursor)p0);
      }
      case 24:
      {
        return new SwimmerWithDetails((Cursor)p0);
      }
      case 23:
      {
        return new Event((Cursor)p0);
      }
      case 22:
      {
        return new SplitTimeWithDetails((Cursor)p0);
      }
      case 21:
      {
        return new HeatEntryWithDetailsRelay((Cursor)p0);
      }
      case 20:
      {
        return new RoundForHeat((Cursor)p0);
      }
      case 19:
      {
        return new SwimmerHeatEntry((Cursor)p0);
      }
      case 17:
      {
        return new Session((Cursor)p0);
      }
      case 14:
      {
        // The Boolean is discarded and null is emitted. In the location card chain this runs after
        // the kind 13 filter, so each emission marks a close click that passed the filter.
        final Boolean value = (Boolean)p0;
        return null;
      }
      case 13:
      {
        final Boolean value = (Boolean)p0;
        // As a filter predicate, returning the value itself lets only true values through.
        return value;
      }
      case 12:
      {
        return RemoteMeetSource.toNearMeet((NearMeetResult)p0);
      }
      case 10:
      {
        return new SessionForMeet((Cursor)p0);
      }
      case 9:
      {
        return new MeetInProgressEvent((Cursor)p0);
      }
      case 4:
      {
        return new Meet((Cursor)p0);
      }
      case 3:
      {
        return new Round((Cursor)p0);
      }
      case 2:
      {
        return new EventForSession((Cursor)p0);
      }
      case 1:
      {
        return new StandardWithCategory((Cursor)p0);
      }
      default:
      {
        // Every kind not listed above reads the row as a Swimmer.
        return new Swimmer((Cursor)p0);
      }
    }
  }

  /**
   * On API 34, reports whether a hardware copy of a bitmap fails.
   */
  @Override
  public Object get() {
    switch (this.kind) {
      default:
      {
        boolean b = false;
        // Only on API 34 is a 1x1 ALPHA_8 bitmap copied to the HARDWARE config, and a null copy
        // counts as failure. On every other API level the method returns false without allocating
        // anything.
        if (Build.VERSION.SDK_INT == 34) {
          final Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
          final Bitmap copy = bitmap.copy(Bitmap.Config.HARDWARE, false);
          // The source is recycled straight after the copy because only the outcome of the copy
          // matters. The copy is recycled too when it exists, so the probe keeps no bitmaps.
          bitmap.recycle();
          b = copy == null;
          Log.isLoggable("GainmapWorkaroundCalc", 2);
          if (copy != null) {
            copy.recycle();
          }
        }
        return b;
      }
    }
  }

  @Override
  public Object call(final Object p0, final Object p1) {
    switch (this.kind) {
      default:
      {
        // Kind 18 uses SessionRepository.firstOf, and every other kind merges through
        // SwimRepository; the order of the cases does not change which branch runs.
        return SwimRepository.mergeVoids((Void)p0, (Void)p1);
      }
      case 18:
      {
        return SessionRepository.firstOf((Void)p0, (Void)p1);
      }
    }
  }

  @Override
  public Object call(final Object p0, final Object p1, final Object p2) {
    switch (this.kind) {
      default:
      {
        // Every kind zips three Void signals through MeetRepository.
        return MeetRepository.zipVoid((Void)p0, (Void)p1, (Void)p2);
      }
    }
  }

  // Action1 role, used through a lambda (Func1.call above has the same parameter list).
  public void callAction(final Object p0) {
    // Kinds 5 to 8 log a Throwable with a fixed message and kind 0 edits a QueryBuilder2. Any
    // other kind edits ContentValues, so the argument type must match the kind.
    switch (this.kind) {
      case 8:
      {
        ActiveLog.e("c", "item change err", (Throwable)p0);
        return;
      }
      case 7:
      {
        ActiveLog.e("c", "next page err", (Throwable)p0);
        return;
      }
      case 6:
      {
        ActiveLog.e("a", "remove location setting card error", (Throwable)p0);
        return;
      }
      case 5:
      {
        ActiveLog.e("a", "click link error", (Throwable)p0);
        return;
      }
      case 0:
      {
        LocalEventSource.orderByCategory((QueryBuilder2)p0);
        return;
      }
      default:
      {
        LocalSwimmerSource.disableSwimmerFilter((ContentValues)p0);
      }
    }
  }

}
