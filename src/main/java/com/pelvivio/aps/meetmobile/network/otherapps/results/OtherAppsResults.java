/*
 * Response of the misc call that lists other Android apps: an outer object holds one Results,
 * whose linkedAppInfo array holds one AppData per app. Each level has getters, setters, a
 * no-argument constructor that leaves its fields null, and a toString that nests the level below,
 * so printing the outer object shows every app's fields.
 */
package com.pelvivio.aps.meetmobile.network.otherapps.results;

import text.StringUtils;

import java.util.Arrays;

/**
 *   Response result object for API for {@literal MeetMobile Misc Services }.
 */
public class OtherAppsResults {

  /**
   * Null until set or passed to the constructor, and toString then prints results=null.
   */
  private Results results;

  public Results getResults() {
    return results;
  }

  public void setResults(Results results) {
    this.results = results;
  }

  @Override
  public String toString() {
    // Appends Object's toString, the class name and hash, after the closing brace, because the
    // superclass is Object.
    return "OtherAppsResults{" +
        "results=" + results +
        "} " + super.toString();
  }

  public OtherAppsResults(Results results) {
    this.results = results;
  }

  public OtherAppsResults() {
  }

  /**
   * Inner class of response result object.
   */
  public static class Results {

    /**
     * May be null or empty; Arrays.toString prints a null array as null and an empty one as [].
     */
    private AppData[] linkedAppInfo;

    public AppData[] getLinkedAppInfo() {
      return linkedAppInfo;
    }

    public void setLinkedAppInfo(AppData[] linkedAppInfo) {
      this.linkedAppInfo = linkedAppInfo;
    }

    @Override
    public String toString() {
      return "Results{" +
          "linkedAppInfo=" + Arrays.toString(linkedAppInfo) +
          '}';
    }

    public Results(AppData[] linkedAppInfo) {
      this.linkedAppInfo = linkedAppInfo;
    }

    public Results() {
    }
  }

  /**
   * Inner class of response result object.
   */
  public static class AppData {

    private String appShortDesc;
    private String appName;
    private String largeIconURL;
    private String smallIconURL;
    private String appLongDesc;
    private String appInstallURL;
    private String appID;

    public String getAppID() {
      return appID;
    }

    public String getAppInstallURL() {
      return appInstallURL;
    }

    public String getAppLongDesc() {
      return appLongDesc;
    }

    public String getAppName() {
      return appName;
    }

    public String getAppShortDesc() {
      return appShortDesc;
    }

    public String getLargeIconURL() {
      return largeIconURL;
    }

    public String getSmallIconURL() {
      return smallIconURL;
    }

    public void setAppID(String appID) {
      this.appID = appID;
    }

    public void setAppInstallURL(String appInstallURL) {
      this.appInstallURL = appInstallURL;
    }

    public void setAppLongDesc(String appLongDesc) {
      this.appLongDesc = appLongDesc;
    }

    public void setAppName(String appName) {
      this.appName = appName;
    }

    public void setAppShortDesc(String appShortDesc) {
      this.appShortDesc = appShortDesc;
    }

    public void setLargeIconURL(String largeIconURL) {
      this.largeIconURL = largeIconURL;
    }

    public void setSmallIconURL(String smallIconURL) {
      this.smallIconURL = smallIconURL;
    }

    @Override
    public String toString() {
      // Each field is appended between quotes, a null one as the text null; the builder, appID and
      // the closing text go to StringUtils.appendAndBuild to finish the string, so appName "Foo"
      // shows as appName='Foo'.
      return StringUtils.appendAndBuild(new StringBuilder("AppData{appShortDesc='").append(appShortDesc)
          .append("', appName='").append(appName)
          .append("', largeIconURL='").append(largeIconURL)
          .append("', smallIconURL='").append(smallIconURL)
          .append("', appLongDesc='").append(appLongDesc)
          .append("', appInstallURL='").append(appInstallURL)
          .append("', appID='"), appID, "'}");
    }

    /**
     * All seven parameters are Strings, so the compiler cannot catch swapped arguments; keep the
     * order short description, name, large icon, small icon, long description, install URL, id.
     */
    public AppData(String appShortDesc, String appName, String largeIconURL, String smallIconURL,
        String appLongDesc, String appInstallURL,
        String appID) {
      this.appShortDesc = appShortDesc;
      this.appName = appName;
      this.largeIconURL = largeIconURL;
      this.smallIconURL = smallIconURL;
      this.appLongDesc = appLongDesc;
      this.appInstallURL = appInstallURL;
      this.appID = appID;
    }

    public AppData() {
    }
  }
}
