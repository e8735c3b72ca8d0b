/*
 * Reads meets, their in-progress events and their sessions from the content provider through the
 * resolver given to the base source, and turns each cursor into domain objects. Each method builds
 * a meet-scoped URI, may add sort or selection clauses, runs the query and parses the rows;
 * hasMeetData reuses the single-meet lookup.
 */
package com.pelvivio.aps.meetmobile.data.source.home;

import android.content.ContentResolver;
import android.database.Cursor;

import com.pelvivio.aps.meetmobile.data.composite.MeetInProgressEvent;
import com.pelvivio.aps.meetmobile.data.composite.SessionForMeet;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;

import com.pelvivio.aps.meetmobile.data.source.BaseLocalSource;

import app.valneria.MeetContract;

import query.QueryBuilder2;

import java.util.List;


public class LocalMeetSource extends BaseLocalSource {

  public LocalMeetSource(final ContentResolver resolver) {
    super(resolver);
  }

  public Meet getMeetById(final long id) {
    final Cursor cursor = query(MeetContract.buildMeetUri(String.valueOf(id)));

    return (Meet) parseCursorFirst(cursor, Meet::new);
  }

  public List<MeetInProgressEvent> getMeetsInProgressEvent(final long meetId) {
    final QueryBuilder2 qb = new QueryBuilder2();
    // Targets the child path meet_in_progress_events under the meet's own URI, so the rows are
    // scoped to meetId.
    qb.reset(MeetContract.CONTENT_URI.buildUpon().appendPath(String.valueOf(meetId))
        .appendPath("meet_in_progress_events").build());
    qb.addSortOrder("number", true, true);

    return parseCursor(query(qb), MeetInProgressEvent::new);
  }

  public List<SessionForMeet> getSessionForMeet(final long meetId, final boolean withSwimmers, final boolean withTeams) {
    final QueryBuilder2 qb = new QueryBuilder2();
    qb.reset(MeetContract.CONTENT_URI.buildUpon().appendPath(String.valueOf(meetId))
        .appendPath("sessions_for_meet").build());

    // With both flags false no selection is added and every session of the meet comes back; when
    // both are true both count clauses are added, the second with its flag passed as false.
    if (withSwimmers) {
      qb.addSelection("trackedSwimmerCount > 0", true);
    }

    if (withTeams) {
      qb.addSelection("trackedTeamCount > 0", !withSwimmers);
    }

    return parseCursor(query(qb), SessionForMeet::new);
  }

  public boolean hasMeetData(final long meetId) {
    return getMeetById(meetId) != null;
  }

}
