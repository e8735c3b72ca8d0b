/*
 * Checks the app's content provider through the application's ContentResolver under Robolectric.
 * Before each test, setUp writes one batch: meet 1001, team 2001 of that meet, and swimmers 4001
 * and 4002 on that team. The tests then read those rows back through several URI shapes: one meet
 * by id, a meet's swimmer list, one swimmer by id, and the swimmer-details join filtered by team.
 * One test swaps the database file for a bare, older-versioned one before writing and reading.
 * Another expects an unknown column in a selection to be rejected.
 */
package com.pelvivio.aps.meetmobile.lib.storage.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.pelvivio.aps.meetmobile.data.Swimmer;
import com.pelvivio.aps.meetmobile.data.Team;
import com.pelvivio.aps.meetmobile.data.composite.SwimmerWithDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.valneria.CacheDatabaseHelper;
import app.valneria.MeetContract;
import app.valneria.SwimmerContract;
import app.valneria.SwimmerDetailsContract;
import app.valneria.CacheTableThirteen;

/** The provider's URIs over meet_mobile.db: lists, items by id, the joined views. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MeetMobileContentProviderTest {

    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // The meet needs only an id and a name, so it goes in as raw values. The team and the
        // swimmers use their models' own insert operations.
        ops.add(ContentProviderOperation.newInsert(MeetContract.CONTENT_URI)
                .withValue("_id", 1001L).withValue("name", "Spring Sprint").build());
        Team team = new Team();
        team.setId(2001L);
        team.setMeetId(1001L);
        team.setName("Riverside Aquatics");
        team.setAbbreviation("RVA");
        ops.add(team.getOperationForInsert());
        ops.add(swimmer(4001L, "Emma", "Lane").getOperationForInsert());
        ops.add(swimmer(4002L, "Ava", "Cole").getOperationForInsert());
        // applyBatch runs the operations in list order under the provider's authority. Its checked
        // exceptions are why setUp declares throws Exception.
        resolver.applyBatch("com.pelvivio.aps.meetmobile", ops);
    }

    private static Swimmer swimmer(long id, String first, String last) {
        // The second id is 500 plus the swimmer's own id, so 4001 gives 4501. Both swimmers are in
        // meet 1001 on team 2001, and every other field is the same for both.
        Swimmer s = new Swimmer(id, 500L + id, 1001L, 2001L, null, first, last, "", "14", "F", false);
        return s;
    }

    @Test
    public void listsAndItems() {
        // buildMeetUri addresses one meet by id. If moveToFirst returns false, no row matched.
        try (Cursor c = resolver.query(MeetContract.buildMeetUri("1001"), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Spring Sprint", c.getString(c.getColumnIndex("name")));
        }
        Uri swimmers = MeetContract.CONTENT_URI.buildUpon().appendPath("1001").appendPath("swimmers").build();
        // Meet 1001 has two swimmers. Sorting by lastName ascending puts Cole before Lane, so the
        // first row must be Ava Cole.
        try (Cursor c = resolver.query(swimmers, null, null, null, "lastName ASC")) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("Cole", new Swimmer(c).getLastName());
        }
        // Appending the id to the swimmer URI addresses a single item, so exactly one row comes
        // back.
        try (Cursor c = resolver.query(SwimmerContract.CONTENT_URI.buildUpon().appendPath("4002").build(), null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void joinedView() {
        // Both swimmers are on team 2001, so the joined view returns two rows. The abbreviation
        // RVA can only come from the team row the view joins in.
        try (Cursor c = resolver.query(SwimmerDetailsContract.CONTENT_URI, null, "teamId = ?", new String[]{"2001"}, null)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            SwimmerWithDetails s = new SwimmerWithDetails(c);
            assertEquals("RVA", s.getTeamAbbreviation());
        }
    }

    /** A database an app version before 315 kept is rebuilt on the first open and serves the lists again. */
    @Test
    public void olderDatabaseIsRebuilt() {
        Context context = RuntimeEnvironment.getApplication();
        // The helper is closed and its shared instance is cleared, so the next provider access
        // must build a new helper that reopens the file from disk.
        CacheDatabaseHelper.getInstance(context).close();
        CacheDatabaseHelper.instance = null;
        context.deleteDatabase("meet_mobile.db");
        // The replacement file holds just two small tables and reports version 314.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("meet_mobile.db"), null);
        old.execSQL("CREATE TABLE 'Event'('_id' INTEGER PRIMARY KEY, 'name' VARCHAR)");
        old.execSQL("CREATE TABLE 'Round'('_id' INTEGER PRIMARY KEY, 'name' VARCHAR)");
        old.setVersion(314);
        old.close();

        ContentValues meet = new ContentValues();
        meet.put("_id", 1001L);
        meet.put("name", "Spring Sprint");
        // The insert and query below succeed only if opening that bare file leaves a working meet
        // table behind.
        resolver.insert(MeetContract.CONTENT_URI, meet);
        try (Cursor c = resolver.query(MeetContract.buildMeetUri("1001"), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Spring Sprint", c.getString(c.getColumnIndex("name")));
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsUnknownColumns() {
        // The test passes only if this query throws IllegalArgumentException for the column named
        // in the selection.
        resolver.query(CacheTableThirteen.CONTENT_URI, null, "nosuch = 1", null, null);
    }
}
