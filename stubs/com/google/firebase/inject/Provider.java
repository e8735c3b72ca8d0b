package com.google.firebase.inject;

/** Stands in for Firebase's component Provider: hands out a component once it exists. */
public interface Provider<T> {
    T get();
}
