// Stands in for Firebase's Component, with its builder.
package com.google.firebase.components;

import java.util.HashSet;
import java.util.Set;

/** What a container can give for a type: one instance, or one member of the type's set. */
public final class Component<T> {
    final Class<T> type;
    final boolean intoSet;
    final Set<Dependency> dependencies;
    final ComponentFactory<T> factory;

    private Component(Builder<T> builder) {
        type = builder.type;
        intoSet = builder.intoSet;
        dependencies = builder.dependencies;
        factory = builder.factory;
    }

    public static <T> Builder<T> builder(Class<T> type) {
        return new Builder<>(type, false);
    }

    public static <T> Builder<T> intoSetBuilder(Class<T> type) {
        return new Builder<>(type, true);
    }

    // A fixed value as a member of the type's set
    public static <T> Component<T> intoSet(T value, Class<T> type) {
        return intoSetBuilder(type).factory(c -> value).build();
    }

    public static final class Builder<T> {
        private final Class<T> type;
        private final boolean intoSet;
        private final Set<Dependency> dependencies = new HashSet<>();
        private ComponentFactory<T> factory;

        private Builder(Class<T> type, boolean intoSet) {
            this.type = type;
            this.intoSet = intoSet;
        }

        public Builder<T> add(Dependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(ComponentFactory<T> factory) {
            this.factory = factory;
            return this;
        }

        public Component<T> build() {
            return new Component<>(this);
        }
    }
}
