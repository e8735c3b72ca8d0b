/*
 * Plain mutable holder for one notification message: its text, a second text for the expired case,
 * a read flag, an app name, a creation value and optional meet, event, swimmer and team ids. Every
 * field is a boxed type, so each starts as null and its getter returns null until a setter or a
 * mapper fills it. Nothing here checks, converts or links the values.
 */
package com.pelvivio.aps.meetmobile.data.entity;

/**
 * A notification message: a row of MESSAGE, as the server's message list sends it. The meet,
 * swimmer and team ids tell which screen the message opens.
 */
public class Message {

    private Long id;
    private String text;
    private String expiredText;
    /**
     * Boxed, so it has three states: true, false, or null when nothing was set; a caller that
     * unboxes it into a plain boolean gets a NullPointerException on null.
     */
    private Boolean isRead;
    private String appName;
    /**
     * Any of these target ids may be null, so one message need not point at every kind of screen.
     */
    private Long meetId;
    private Long eventId;
    private Long meetSwimmerId;
    private Long meetTeamId;
    private Long swimmingSwimmerId;
    /**
     * Kept as the Double it was given; nothing here turns it into a date or fixes its unit.
     */
    private Double createdDate;

    /**
     * Leaves every field null; the setters fill the object in afterwards.
     */
    public Message() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getExpiredText() {
        return expiredText;
    }

    public void setExpiredText(String expiredText) {
        this.expiredText = expiredText;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Long getMeetId() {
        return meetId;
    }

    public void setMeetId(Long meetId) {
        this.meetId = meetId;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Long getMeetSwimmerId() {
        return meetSwimmerId;
    }

    public void setMeetSwimmerId(Long meetSwimmerId) {
        this.meetSwimmerId = meetSwimmerId;
    }

    public Long getMeetTeamId() {
        return meetTeamId;
    }

    public void setMeetTeamId(Long meetTeamId) {
        this.meetTeamId = meetTeamId;
    }

    public Long getSwimmingSwimmerId() {
        return swimmingSwimmerId;
    }

    public void setSwimmingSwimmerId(Long swimmingSwimmerId) {
        this.swimmingSwimmerId = swimmingSwimmerId;
    }

    public Double getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Double createdDate) {
        this.createdDate = createdDate;
    }
}
