package com.fasterxml.jackson.databind.introspect;

/**
 * A bean property as ConfigPredicate kind 3 tests it: kept unless it has neither of the two
 * accessors a() and r() ask for. Nothing in the app builds one.
 */
public abstract class q {
    public abstract boolean a();

    public abstract boolean r();
}
