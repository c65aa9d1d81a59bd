// Stands in for Firebase's ComponentRuntime (not named by the project): the container that runs the components.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Makes each component's instance once, on first use, from the components it is given. */
public final class ComponentRuntime implements ComponentContainer {
    private final List<Component<?>> components;
    private final Map<Component<?>, Object> instances = new HashMap<>();

    public ComponentRuntime(List<Component<?>> components) {
        this.components = new ArrayList<>(components);
        for (Component<?> component : components) {
            for (Dependency dependency : component.dependencies) {
                // Only missing required dependencies are caught; unlike the real runtime,
                // dependency cycles are not detected.
                if (!dependency.set && find(dependency.type) == null) {
                    throw new IllegalStateException("Unsatisfied dependency for component " + component.type.getName() + ": " + dependency.type.getName());
                }
            }
        }
    }

    @Override
    public <T> T get(Class<T> type) {
        Component<?> component = find(type);
        if (component == null) {
            throw new IllegalArgumentException("No component provides " + type.getName());
        }
        return type.cast(instance(component));
    }

    @Override
    public <T> Set<T> setOf(Class<T> type) {
        Set<T> set = new HashSet<>();
        for (Component<?> component : components) {
            if (component.intoSet && component.type == type) {
                set.add(type.cast(instance(component)));
            }
        }
        return set;
    }

    private Component<?> find(Class<?> type) {
        for (Component<?> component : components) {
            // The first match wins here; the real runtime rejects two components that provide one
            // type.
            if (!component.intoSet && component.type == type) {
                return component;
            }
        }
        return null;
    }

    private synchronized Object instance(Component<?> component) {
        Object instance = instances.get(component);
        if (instance == null) {
            instance = component.factory.create(this);
            instances.put(component, instance);
        }
        return instance;
    }
}
