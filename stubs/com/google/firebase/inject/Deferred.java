package com.google.firebase.inject;

/** Stands in for Firebase's Deferred component: its handler receives the component's provider. */
public interface Deferred<T> {
    interface DeferredHandler<T> {
        void handle(Provider<T> provider);
    }
}
