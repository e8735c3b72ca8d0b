/*
 * Checked exception carrying only a description string, passed to Exception as its message.
 */
package com.pelvivio.aps.meetmobile.location;

public class LocationException extends Exception {

    public LocationException(String description){
        super(description);
    }

}
