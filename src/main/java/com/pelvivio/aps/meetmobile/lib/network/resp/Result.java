/*
 * Holds a network response: a payload that Jackson can fill from either a result or a results
 * field, a numeric code and an error string. A response counts as successful only when its code
 * equals OK, which the one-argument constructor sets. The no-argument constructor leaves the code
 * at zero, so a response built that way reports failure until setCode is called.
 */
package com.pelvivio.aps.meetmobile.lib.network.resp;

import com.fasterxml.jackson.annotation.JsonAlias;

/**
 * class of network result.
 */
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

    @Override
    public String toString() {
        return "BaseResults{" +
                "results=" + results +
                ", code='" + code + '\'' +
                ", errorString='" + errorString + '\'' +
                '}';
    }
}
