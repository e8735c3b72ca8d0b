/*
 * Holds the same response model as the unversioned Result, and can also flatten the payload into a
 * list of BaseObject items. getAllObjects passes the payload to concatenateObjects. That method
 * accepts single BaseObject values and BaseObject arrays, skips nulls and rejects any other type.
 */
package com.pelvivio.aps.meetmobile.lib.network.resp.v1;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.fasterxml.jackson.annotation.JsonAlias;

import java.util.ArrayList;
import java.util.Arrays;

public class Result<T> {

    public static final int UNKNOWN = -1;
    private static final int OK = 1;

    @JsonAlias(value = {"result", "results"})
    protected T results;

    private long code;

    private String errorString;

    public Result() {
    }

    public Result(T results) {
        this.results = results;
        this.code = OK;
    }

    public Result(long code, String errorString) {
        this.errorString = errorString;
        this.code = code;
    }

    public static ArrayList<BaseObject> concatenateObjects(Object... objSet) {
        ArrayList<BaseObject> allObjects = new ArrayList<>();
        // Example: (obj1, null, [obj2, obj3]) yields [obj1, obj2, obj3], while a String argument
        // throws IllegalArgumentException with that string in its message.
        for (Object obj : objSet) {
            if (obj == null) continue;
            if (obj instanceof BaseObject) allObjects.add((BaseObject) obj);
            else {
                if (obj instanceof BaseObject[]) {
                    com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject[] objects = (BaseObject[]) obj;
                    allObjects.addAll(Arrays.asList(objects));
                } else
                    throw new IllegalArgumentException("Unexpected object " + obj.toString());
            }
        }
        return allObjects;
    }

    public ArrayList<com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject> getAllObjects() {
        // A null payload gives null, not an empty list. Any other payload is passed as one vararg
        // element, so a payload that is neither a BaseObject nor a BaseObject array throws.
        if (results == null) return null;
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

    /**
     * Success needs a code equal to OK. A Result made with the no-argument constructor has code
     * zero and so reports failure.
     */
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

    @Override
    public String toString() {
        return "BaseResults{" +
                "results=" + results +
                ", code='" + code + '\'' +
                ", errorString='" + errorString + '\'' +
                '}';
    }
}
