package com.pelvivio.aps.meetmobile.lib.basic.repo.entity;

/**
 * Holds one object that lambdas can replace (a mutable reference).
 */
public class InstanceHolder<T> {
    private T instance;

    public T getInstance() {
        return instance;
    }

    public void setInstance(T instance) {
        this.instance = instance;
    }
}
