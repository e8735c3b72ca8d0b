package cache2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * When each meet, session, swimmer and round progress was last synced, by object id.
 */
public final class RequestDateCache {
    public final Map<Long, Date> meetDates = new HashMap<>();
    public final Map<Long, Date> sessionDates = new HashMap<>();
    public final Map<Long, Date> swimmerDates = new HashMap<>();
    public final Map<Long, Date> roundProgressDates = new HashMap<>();

    /** Records now as the time the action last synced the object; other actions are not kept. */
    public synchronized void update(Long id, String actionName) {
        Map<Long, Date> dates = datesFor(actionName);
        if (dates != null) {
            dates.put(id, new Date());
        }
    }

    /** Forgets when the round's progress was synced, so it counts as never synced. */
    public synchronized void invalidate(Long roundId) {
        roundProgressDates.remove(roundId);
    }

    private Map<Long, Date> datesFor(String actionName) {
        switch (actionName) {
            case "getRoundProgressById":
                return roundProgressDates;
            case "getSwimmerById":
                return swimmerDates;
            case "getSessionById":
                return sessionDates;
            case "getMeetById":
                return meetDates;
            default:
                return null;
        }
    }
}
