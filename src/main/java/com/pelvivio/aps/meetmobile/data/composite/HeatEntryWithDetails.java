/*
 * Builds a row model for one heat entry from a joined cursor row, keeping the entry itself plus
 * its round, category, heat, swimmer and team columns, and supplies the comparators that order
 * such rows. The constructor reads every column once, so the cursor must already sit on the row
 * and carry all the aliased columns. Most getters return stored values, but three shape them: the
 * category name is normalised when read, anonymous first names are masked, and the team
 * abbreviation is joined with the lsc. The comparators read time, place and seed rank from the
 * wrapped entry, and the first two also order by category through the shared natural-order
 * comparator.
 */
package com.pelvivio.aps.meetmobile.data.composite;

import android.database.Cursor;
import android.text.TextUtils;

import com.pelvivio.aps.meetmobile.data.HeatEntry;
import com.pelvivio.aps.meetmobile.util.NaturalOrderComparator;

import java.text.SimpleDateFormat;
import java.util.Comparator;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class HeatEntryWithDetails {
    /**
     * One static instance shared by the category-based comparators, so every comparator instance
     * orders category names the same way.
     */
    static NaturalOrderComparator sNaturalOrderComparator = new NaturalOrderComparator();

    /**
     * Built from the same cursor row; time, overall place, seed rank, lane and the disqualified
     * flag used by the comparators all come from it.
     */
    private HeatEntry heatEntry;

    private long eventId;
    private long roundId;
    private String roundType;
    private String roundStartTime;
    private String roundName;
    private long categoryId;
    private String categoryName;
    private String heatName;
    private boolean heatIsDone;
    private int heatNumber;
    private String heatStartTime;
    private int swimmerAge;
    private String swimmerFirstName;
    private String swimmerLastName;
    private boolean swimmerIsTrackedGlobally;
    private boolean swimmerIsTrackedInMeet;
    private long swimmerId;
    private String swimmerClassLevel;
    private String teamAbbr;
    private String lsc;
    private boolean teamIsTracked;

    /**
     * Column prefixes group the joined tables: r_ for round, c_ for category, h_ for heat, s_ for
     * swimmer and t_ for team.
     */
    public HeatEntryWithDetails(Cursor c) {
        heatEntry = new HeatEntry(c);

        eventId = c.getLong(c.getColumnIndex("r_event_id"));
        roundId = c.getLong(c.getColumnIndex("r_id"));
        roundType = c.getString(c.getColumnIndex("r_type"));
        roundStartTime = c.getString(c.getColumnIndex("r_start_time"));
        roundName = c.getString(c.getColumnIndex("r_name"));
        // A null column becomes an empty string and an empty column becomes "Open", so
        // getCategoryName never returns null for an object built here.
        String categoryNameLocal = c.getString(c.getColumnIndex("c_name"));
        if (categoryNameLocal == null) {
            categoryName = "";
        } else if (categoryNameLocal.equals("")) {
            categoryName = "Open";
        } else {
            categoryName = categoryNameLocal;
        }
        categoryId = c.getLong(c.getColumnIndex("c_id"));
        heatName = c.getString(c.getColumnIndex("h_name"));
        // Integer flag columns become booleans: any value above zero is true, and zero or a
        // negative value is false. The same rule applies to the tracking flags below.
        heatIsDone = c.getInt(c.getColumnIndex("h_is_done")) > 0;
        heatNumber = c.getInt(c.getColumnIndex("h_number"));
        heatStartTime = c.getString(c.getColumnIndex("h_start_time"));
        swimmerAge = c.getInt(c.getColumnIndex("s_age"));
        swimmerFirstName = c.getString(c.getColumnIndex("s_f_name"));
        swimmerLastName = c.getString(c.getColumnIndex("s_l_name"));
        swimmerIsTrackedGlobally = c.getInt(c.getColumnIndex("s_is_tracked_g")) > 0;
        swimmerIsTrackedInMeet = c.getInt(c.getColumnIndex("s_is_tracked_m")) > 0;
        swimmerId = c.getLong(c.getColumnIndex("s_id"));
        swimmerClassLevel = c.getString(c.getColumnIndex("s_class_level"));
        teamAbbr = c.getString(c.getColumnIndex("t_abbr"));
        lsc = c.getString(c.getColumnIndex("t_lsc"));
        teamIsTracked = c.getInt(c.getColumnIndex("t_is_tracked")) > 0;
    }

    /**
     * True only when the last name is exactly "Anonymous" and the first name starts with it, e.g.
     * first "Anonymous 3" with last "Anonymous". A null or empty first name never qualifies.
     */
    private boolean isAnonymousSwimmer() {
        return TextUtils.equals(swimmerLastName, "Anonymous") && !TextUtils.isEmpty(swimmerFirstName) && swimmerFirstName.startsWith("Anonymous");
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public long getEventId() {
        return eventId;
    }

    public HeatEntry getHeatEntry() {
        return heatEntry;
    }

    public String getHeatName() {
        return heatName;
    }

    public int getHeatNumber() {
        return heatNumber;
    }

    public String getHeatStartTime() {
        return heatStartTime;
    }

    public String getLsc() {
        return lsc;
    }

    public long getRoundId() {
        return roundId;
    }

    public String getRoundName() {
        return roundName;
    }

    public String getRoundStartTime() {
        return roundStartTime;
    }

    public String getRoundType() {
        return roundType;
    }

    public int getSwimmerAge() {
        return swimmerAge;
    }

    public String getSwimmerClassLevel() {
        return swimmerClassLevel;
    }

    /**
     * Masked swimmers get the bare word "Anonymous" instead of their numbered first name. Everyone
     * else gets the stored name unchanged.
     */
    public String getSwimmerFirstName() {
        return isAnonymousSwimmer() ? "Anonymous" : swimmerFirstName;
    }

    public long getSwimmerId() {
        return swimmerId;
    }

    public boolean getSwimmerIsTrackedGlobally() {
        return swimmerIsTrackedGlobally;
    }

    public boolean getSwimmerIsTrackedInMeet() {
        return swimmerIsTrackedInMeet;
    }

    public String getSwimmerLastName() {
        return swimmerLastName;
    }

    /**
     * Joins the lsc when present: "ABC" with lsc "XY" gives "ABC-XY". A null or empty lsc returns
     * the abbreviation alone.
     */
    public String getTeamAbbr() {
        if (lsc != null && (lsc.length() > 0)) {
            return teamAbbr + "-" + lsc;
        } else {
            return teamAbbr;
        }
    }

    public boolean isHeatIsDone() {
        return heatIsDone;
    }

    public boolean isTeamIsTracked() {
        return teamIsTracked;
    }

    /**
     * Takes a boxed Long, so passing null throws when it is unboxed into the primitive field.
     */
    public void setSwimmerId(Long swimmerId) {
        this.swimmerId = swimmerId;
    }

    /**
     * True when the entry is flagged disqualified or its time string is one of DNF, DNS, DFS, DQ
     * or NS. An ordinary time such as "1:02.45" gives false, and so does a null time without the
     * flag.
     */
    public boolean swamWithoutValidFinish() {
        boolean swamWithoutValidFinish = false;
        if (this.heatEntry.getIsDisqualified()) {
            swamWithoutValidFinish = true;
        } else if (this.heatEntry.getTimeInSecs() != null) {
            String timeInSecs = this.heatEntry.getTimeInSecs();
            if (timeInSecs.equals("DNF") || timeInSecs.equals("DNS") || timeInSecs.equals("DFS") || timeInSecs.equals("DQ") || timeInSecs.equals("NS")) {
                swamWithoutValidFinish = true;
            }
        }
        return swamWithoutValidFinish;
    }

    /**
     * Orders by category name, then parsed time ascending, then seed rank. Within a category,
     * entries whose time cannot be parsed sort after every timed entry.
     */
    public static class ComparatorWithCateogoryAndTime implements Comparator<HeatEntryWithDetails> {
        /**
         * Tried first, for times with minutes such as "1:02.45". A seconds-only time like "58.30"
         * fails here because a dot follows the first number where a colon is expected, so it falls
         * back to sdf2.
         */
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss.SS");
        SimpleDateFormat sdf2 = new SimpleDateFormat("ss.SS");

        @Override
        public int compare(HeatEntryWithDetails lhs, HeatEntryWithDetails rhs) {
            String lhsCat = lhs.getCategoryName() == null ? "" : lhs.getCategoryName();
            String rhsCat = rhs.getCategoryName() == null ? "" : rhs.getCategoryName();

            int catComparison = sNaturalOrderComparator.compare(lhsCat, rhsCat);
            if (catComparison == 0) {
                String lhsTime = lhs.getHeatEntry().getTimeInSecs();
                String rhsTime = rhs.getHeatEntry().getTimeInSecs();
                Long lhsTimeMillis;
                try {
                    // Only relative order matters because both sides are parsed the same way. A
                    // null time makes parse throw, and that is caught like any other failure.
                    lhsTimeMillis = sdf.parse(lhsTime).getTime();
                } catch (Exception e) {
                    // parse as short time instead
                    try {
                        lhsTimeMillis = sdf2.parse(lhsTime).getTime();
                    } catch (Exception e2) {
                        // Marker strings such as "DQ" or "NS", and null times, fail both patterns
                        // and get the largest key, so they sort last.
                        lhsTimeMillis = Long.MAX_VALUE;
                    }
                }
                Long rhsTimeMillis;
                try {
                    rhsTimeMillis = sdf.parse(rhsTime).getTime();
                } catch (Exception e) {
                    // parse as short time instead
                    try {
                        rhsTimeMillis = sdf2.parse(rhsTime).getTime();
                    } catch (Exception e2) {
                        rhsTimeMillis = Long.MAX_VALUE;
                    }
                }
                // Equal keys include two unparseable times, so non-finishing swimmers in the same
                // category end up ordered by seed rank.
                if (lhsTimeMillis.compareTo(rhsTimeMillis) == 0) {
                    //use the seed rank
                    int lhsSeedRank = lhs.getHeatEntry().getSeedRank();
                    int rhsSeedRank = rhs.getHeatEntry().getSeedRank();
                    // A seed rank of zero counts as unseeded and is pushed after every seeded
                    // entry.
                    if (lhsSeedRank == 0) lhsSeedRank = Integer.MAX_VALUE;
                    if (rhsSeedRank == 0) rhsSeedRank = Integer.MAX_VALUE;
                    return lhsSeedRank - rhsSeedRank;
                } else {
                    return lhsTimeMillis.compareTo(rhsTimeMillis);
                }
            } else {
                return catComparison;
            }
        }

    }

    /**
     * Orders by category name, then overall place ascending, with place zero treated as unplaced
     * and sent last. When places tie, the order depends on the kind of non-finish.
     */
    public static class ComparatorWithCategoryAndOverallPlace implements Comparator<HeatEntryWithDetails> {
        @Override
        public int compare(HeatEntryWithDetails lhs, HeatEntryWithDetails rhs) {
            String lhsCat = lhs.getCategoryName() == null ? "" : lhs.getCategoryName();
            String rhsCat = rhs.getCategoryName() == null ? "" : rhs.getCategoryName();

            int catComparison = sNaturalOrderComparator.compare(lhsCat, rhsCat);
            if (catComparison == 0) {
                int lhsOverall = lhs.getHeatEntry().getOverallPlace();
                int rhsOverall = rhs.getHeatEntry().getOverallPlace();
                if (lhsOverall == 0) lhsOverall = Integer.MAX_VALUE;
                if (rhsOverall == 0) rhsOverall = Integer.MAX_VALUE;

                int lhsRhsOverallDiff = lhsOverall - rhsOverall;
                if (lhsRhsOverallDiff == 0) {
                    String lhsTime = lhs.getHeatEntry().getTimeInSecs() == null ? "" : lhs.getHeatEntry().getTimeInSecs();
                    String rhsTime = rhs.getHeatEntry().getTimeInSecs() == null ? "" : rhs.getHeatEntry().getTimeInSecs();
                    // On a tie in place, each side gets a key that only separates non-finishes.
                    // Any valid finish gets Long.MAX_VALUE - 10, ahead of every non-finish key, so
                    // two valid finishes compare equal whatever their times.
                    Long lhsTimeMillis = 0L;
                    Long rhsTimeMillis = 0L;
                    if (lhs.swamWithoutValidFinish()) {
                        // Non-finish keys, from first to last: other non-finishes (DNS, or
                        // disqualified with any other time) at MAX - 4, then DQ, DNF, DFS, and NS
                        // last at MAX. For example, "DQ" against "NS" gives a negative result.
                        if (lhsTime.equals("NS"))
                            lhsTimeMillis = Long.MAX_VALUE;
                        else if (lhsTime.equals("DFS"))
                            lhsTimeMillis = Long.MAX_VALUE - 1;
                        else if (lhsTime.equals("DNF"))
                            lhsTimeMillis = Long.MAX_VALUE - 2;
                        else if (lhsTime.equals("DQ"))
                            lhsTimeMillis = Long.MAX_VALUE - 3;
                        else
                            lhsTimeMillis = Long.MAX_VALUE - 4;
                    } else {
                        lhsTimeMillis = Long.MAX_VALUE - 10;
                    }

                    if (rhs.swamWithoutValidFinish()) {
                        if (rhsTime.equals("NS"))
                            rhsTimeMillis = Long.MAX_VALUE;
                        else if (rhsTime.equals("DFS"))
                            rhsTimeMillis = Long.MAX_VALUE - 1;
                        else if (rhsTime.equals("DNF"))
                            rhsTimeMillis = Long.MAX_VALUE - 2;
                        else if (rhsTime.equals("DQ"))
                            rhsTimeMillis = Long.MAX_VALUE - 3;
                        else
                            rhsTimeMillis = Long.MAX_VALUE - 4;
                    } else {
                        rhsTimeMillis = Long.MAX_VALUE - 10;
                    }

                    return lhsTimeMillis.compareTo(rhsTimeMillis);
                } else return lhsRhsOverallDiff;

            } else {
                return catComparison;
            }
        }
    }

    /**
     * Orders by overall place, then a time key from getTimeInSeconds, then seed rank. Category is
     * not looked at.
     */
    public static class ComparatorWithOverallPlaceAndTimeAndSeedRank implements Comparator<HeatEntryWithDetails> {
        DateTimeFormatter formatter = DateTimeFormat.forPattern("mm:ss.SS");
        DateTimeFormatter shortFormatter = DateTimeFormat.forPattern("ss.SS");
        /**
         * When true the parsed value is negated, so of two parsed values the larger one becomes
         * the more negative key and sorts first.
         */
        boolean mDiving;

        public ComparatorWithOverallPlaceAndTimeAndSeedRank() { this(false); }
        public ComparatorWithOverallPlaceAndTimeAndSeedRank(boolean diving) {
            mDiving = diving;
        }

        /**
         * A parseable time string always sets the key, even for a disqualified entry. Otherwise
         * the markers rank DQ, DNF, DFS, and NS, DNS or any other unparseable text stays at
         * Long.MAX_VALUE.
         */
        private Long getTimeInSeconds(HeatEntryWithDetails hewd) {
            Long ret = Long.MAX_VALUE;
            String time = hewd.getHeatEntry().getTimeInSecs() == null ? "" : hewd.getHeatEntry().getTimeInSecs();
            if (hewd.swamWithoutValidFinish()) {
                if (!time.equals("NS")) { // Sorts to the bottom, after valid swims
                    if (time.equals("DFS"))
                        ret = Long.MAX_VALUE - 1;
                    else if (time.equals("DNF"))
                        ret = Long.MAX_VALUE - 2;
                    else if (time.equals("DQ"))
                        ret = Long.MAX_VALUE - 3;
                }
            }

            try {
                // Joda's parseMillis throws on text that does not match the pattern, which drives
                // the fallback from the minutes pattern to the seconds-only one. An empty string
                // from a null time fails both.
                long longTime = formatter.parseMillis(time);
                ret = mDiving ? -longTime : longTime;
            } catch (Exception e) {
                try {
                    long longTime = shortFormatter.parseMillis(time);
                    ret = mDiving ? -longTime : longTime;
                } catch (Exception e2) {
                    // Not a parseable time; keep the value set above
                }
            }

            return ret;
        }

        @Override
        public int compare(HeatEntryWithDetails lhs, HeatEntryWithDetails rhs) {
            // Place zero counts as unplaced and goes after every placed entry; e.g. places 2 and 0
            // return -1.
            int lhsOverall = lhs.getHeatEntry().getOverallPlace();
            int rhsOverall = rhs.getHeatEntry().getOverallPlace();
            if (lhsOverall == 0) lhsOverall = Integer.MAX_VALUE;
            if (rhsOverall == 0) rhsOverall = Integer.MAX_VALUE;

            if (lhsOverall < rhsOverall) {
                return -1;
            } else if (lhsOverall > rhsOverall) {
                return 1;
            } else {
                Long lhsTimeMillis = getTimeInSeconds(lhs);
                Long rhsTimeMillis = getTimeInSeconds(rhs);

                // Equal keys, such as two NS entries both at Long.MAX_VALUE, fall back to seed
                // rank, with zero treated as unseeded.
                if (lhsTimeMillis.compareTo(rhsTimeMillis) == 0) {
                    //use the seed rank
                    int lhsSeedRank = lhs.getHeatEntry().getSeedRank();
                    int rhsSeedRank = rhs.getHeatEntry().getSeedRank();
                    if (lhsSeedRank == 0) lhsSeedRank = Integer.MAX_VALUE;
                    if (rhsSeedRank == 0) rhsSeedRank = Integer.MAX_VALUE;
                    return lhsSeedRank - rhsSeedRank;
                } else {
                    return lhsTimeMillis.compareTo(rhsTimeMillis);
                }
            }
        }

    }

    /**
     * Orders by heat number, then lane number, both ascending, returning only -1, 0 or 1.
     */
    public static class ComparatorWithHeatAndLane implements Comparator<HeatEntryWithDetails> {
        @Override
        public int compare(HeatEntryWithDetails lhs, HeatEntryWithDetails rhs) {
            if (lhs.getHeatNumber() < rhs.getHeatNumber()) {
                return -1;
            } else if (lhs.getHeatNumber() == rhs.getHeatNumber()) {
                int lhsLane = lhs.getHeatEntry().getLaneNumber();
                int rhsLane = rhs.getHeatEntry().getLaneNumber();
                return lhsLane < rhsLane ? -1 : lhsLane == rhsLane ? 0 : 1;
            } else {
                return 1;
            }
        }
    }

    /**
     * Orders by seed rank ascending. Entries the wrapped entry reports as unranked take
     * Integer.MAX_VALUE, so they follow all ranked entries and tie with each other.
     */
    public static class ComparatorWithSeedRank implements Comparator<HeatEntryWithDetails> {

        @Override
        public int compare(HeatEntryWithDetails lhs, HeatEntryWithDetails rhs) {
            int lhsSeedRank = lhs.getHeatEntry().isUnranked() ? Integer.MAX_VALUE : lhs.getHeatEntry().getSeedRank();
            int rhsSeedRank = rhs.getHeatEntry().isUnranked() ? Integer.MAX_VALUE : rhs.getHeatEntry().getSeedRank();

            return Integer.valueOf(lhsSeedRank).compareTo(rhsSeedRank);
        }
    }
}
