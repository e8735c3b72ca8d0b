/*
 * Value object for one upgrade rule: an id, a title and message, and the two flags needUpgrade and
 * displayOnce. UpgradeResults.Results carries one instance, and toString renders every field.
 */
package com.pelvivio.aps.meetmobile.network.configuration.results;

import text.StringUtils;

public class Rule {
    private long id;
    private String message;
    private boolean needUpgrade;
    private boolean displayOnce;
    private String title;

    public Rule() {
    }

    public long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public boolean getNeedUpgrade() {
        return needUpgrade;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDisplayOnce() {
        return displayOnce;
    }

    public void setDisplayOnce(boolean displayOnce) {
        this.displayOnce = displayOnce;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // The builder holds everything up to ", title="; the title and the closing brace are
        // handed to StringUtils.appendAndBuild together with it, so id 7 gives text that starts
        // "Rule{id=7, message=".
        return StringUtils.appendAndBuild(
                new StringBuilder("Rule{id=")
                        .append(id)
                        .append(", message=")
                        .append(message)
                        .append(", needUpgrade=")
                        .append(needUpgrade)
                        .append(", displayOnce=")
                        .append(displayOnce)
                        .append(", title="), title, "}");
    }

    /**
     * Argument order is id, message, title, needUpgrade, displayOnce, which differs from the field
     * order: title comes third and the two booleans last, so swapping the two flags still
     * compiles.
     */
    public Rule(long id, String message, String title, boolean needUpgrade, boolean displayOnce) {
        this.id = id;
        this.message = message;
        this.needUpgrade = needUpgrade;
        this.displayOnce = displayOnce;
        this.title = title;
    }
}
