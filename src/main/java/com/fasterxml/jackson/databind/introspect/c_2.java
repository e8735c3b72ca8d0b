package com.fasterxml.jackson.databind.introspect;

/**
 * A creator candidate as ConfigPredicate kind 1 tests it: the annotated method and its creator
 * mode. Nothing in the app builds one.
 */
public final class c_2 {
    public final Object a;
    public final Object b;

    public c_2(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
