/*
 * Mutable holder of one event's metrics. sumDistances adds the distance of every entry that does
 * not carry the sentinel: 2.5, 999999 and 1.5 give 4.0, and an empty list gives 0.
 */
package app.eventdetails.keys;

import java.util.List;

public final class EventMetrics
{
    public String address;
    public int count;
    public float distance;
    public int rank;
    public String label;
    public String code;
    public String notes;

    public static double sumDistances(List metrics)
    {
        double sum = 0;
        for (EventMetrics metric : (List<EventMetrics>) metrics)
        {
            // 999999 marks a missing distance
            if (metric.distance != 999999f)
                sum += metric.distance;
        }

        return metrics.isEmpty() ? 0 : sum;
    }
}
