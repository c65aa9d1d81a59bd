// Stands in for Firebase's Deferred: a value that may only be there later.
package com.google.firebase.inject;

public interface Deferred<T> {
    interface DeferredHandler<T> {
        void handle(Provider<T> provider);
    }

    // The handler runs once the value is there, at once if it already is
    void whenAvailable(DeferredHandler<T> handler);
}
