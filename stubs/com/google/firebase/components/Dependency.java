// Stands in for Firebase's Dependency: a type a component needs from its container.
package com.google.firebase.components;

public final class Dependency {
    final Class<?> type;
    final boolean set;

    private Dependency(Class<?> type, boolean set) {
        this.type = type;
        this.set = set;
    }

    // One instance of the type must be there
    public static Dependency required(Class<?> type) {
        return new Dependency(type, false);
    }

    // The set of the type's instances, which may be empty
    public static Dependency setOf(Class<?> type) {
        return new Dependency(type, true);
    }
}
