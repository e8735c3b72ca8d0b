/*
 * Plain holder for a meet's id, distance, title and time, all public and mutable. toString labels
 * them "Meet" and appends fixed text for swimmer and event fields that this class does not
 * declare.
 */
package app.model;

public final class Meet2 {
    public long meetId;
    public double distance;
    public String title;
    public String time;


    @Override
    public final String toString() {
        return "Meet{" +
                "id=" + meetId +
                ", distance=" + distance +
                ", title='" + title + '\'' +
                ", time='" + time + '\'' +
                ", swimmersLabel='null', isSwimmersExpand=false, swimmers=null, events=null" +
                '}';
    }
}
