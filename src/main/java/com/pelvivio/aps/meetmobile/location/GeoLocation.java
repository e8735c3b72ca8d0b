/*
 * Mutable model of a place: display name, latitude, longitude and city, state and country parts.
 * The short constructor sets only name and coordinates and leaves the address parts null.
 * Coordinates are primitive doubles that start at 0.0, so an object built empty cannot tell unset
 * coordinates from a real 0,0.
 */
package com.pelvivio.aps.meetmobile.location;

/**
 * A place the user searched for or is at: its display name, coordinates and address parts.
 */
public class GeoLocation {
    private String name;
    private double latitude;
    private double longitude;
    private String city;
    /**
     * State name and state code are stored separately, and nothing here keeps them consistent with
     * each other.
     */
    private String stateName;
    private String stateCode;
    private String country;

    public GeoLocation() {
    }

    /**
     * Fills only name and coordinates; city, state and country stay null until set.
     */
    public GeoLocation(String name, double latitude, double longitude) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
