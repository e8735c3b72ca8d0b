package views;

/** Stamps views with the time under one tag and clears another (-1: none). */
public final class TagStamper {
    public final int timeTag;
    public final int clearTag;

    public TagStamper(int timeTag, int clearTag) {
        this.timeTag = timeTag;
        this.clearTag = clearTag;
    }
}
