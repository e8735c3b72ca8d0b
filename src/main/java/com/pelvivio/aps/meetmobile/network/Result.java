/*
 * Holds a server response: a payload of type T, a numeric code and an error string, filled by
 * Jackson or by the constructors. isSuccess compares the code with OK (1), so a default-built
 * instance reads as unsuccessful until setCode(1) is called or the payload constructor is used.
 * getAllObjects flattens the payload through concatenateObjects into one list of BaseObject.
 */
package com.pelvivio.aps.meetmobile.network;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.fasterxml.jackson.annotation.JsonAlias;

import java.util.ArrayList;
import java.util.Arrays;

public class Result<T extends Object> {
    private static final int OK = 1;
    public static final int UNKNOWN = -1;

    /**
     * Jackson fills this field from a JSON key named "result" or "results".
     */
    @JsonAlias({"result", "results"})
    protected T results;

    private long code;
    private String errorString;

    /**
     * Leaves code at 0 and every other field null, so isSuccess is false until a code is set.
     */
    public Result() {
    }

    public Result(long code, String errorString){
        this.errorString = errorString;
        this.code = code;
    }

    public Result(T results) {
        this.results = results;
        this.code = OK;
    }

    /**
     * Returns null, not an empty list, when there is no payload; otherwise the payload goes in as
     * a single argument, so it must be a BaseObject or a BaseObject[] or concatenateObjects throws
     * IllegalArgumentException.
     */
    public ArrayList<BaseObject> getAllObjects() {
        if (results == null) {
            return null;
        }
        return concatenateObjects(results);
    }

    public long getCode() {
        return code;
    }

    public String getErrorString() {
        return errorString;
    }

    public T getResults() {
        return results;
    }

    public boolean isSuccess() {
        return getCode() == OK;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    public void setResults(T results) {
        this.results = results;
    }

    // Takes a mix of individual objects, and objects in arrays and puts all in one ArrayList.
    public static ArrayList<BaseObject> concatenateObjects(Object... objects) {
        // Null arguments are skipped, but null elements inside an array are kept because
        // Arrays.asList passes them through; for example (a, null, [b, c]) yields [a, b, c], while
        // [b, null] yields [b, null].
        ArrayList<BaseObject> objectList = new ArrayList<>();

        for (Object object : objects) {

            if (object == null) {
                continue;
            } else if (object instanceof BaseObject) {
                objectList.add((BaseObject) object);
            } else if (object instanceof BaseObject[]) {
                objectList.addAll(Arrays.asList((BaseObject[]) object));
            } else {
                // Any other type, such as a String or Integer, ends the whole call with
                // IllegalArgumentException, and objects already collected are discarded.
                throw new IllegalArgumentException("Unexpected object " + object.toString());
            }
        }

        return objectList;
    }

    @Override
    public String toString() {
        return "BaseResults{" +
                "results=" + results +
                ", code='" + code + '\'' +
                ", errorString='" + errorString + '\'' +
                '}';
    }
}
