// Stands in for Firebase's ComponentRuntime (not named by the project): the container that runs the components.
package m5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Makes each component's instance once, on first use, from the components it is given. */
public final class ComponentRuntime implements e_2 {
    private final List<c_2<?>> components;
    private final Map<c_2<?>, Object> instances = new HashMap<>();

    public ComponentRuntime(List<c_2<?>> components) {
        this.components = new ArrayList<>(components);
        for (c_2<?> component : components) {
            for (r_2 dependency : component.dependencies) {
                if (!dependency.set && find(dependency.type) == null) {
                    throw new IllegalStateException("Unsatisfied dependency for component " + component.type.getName() + ": " + dependency.type.getName());
                }
            }
        }
    }

    @Override
    public <T> T a(Class<T> type) {
        c_2<?> component = find(type);
        if (component == null) {
            throw new IllegalArgumentException("No component provides " + type.getName());
        }
        return type.cast(instance(component));
    }

    @Override
    public <T> Set<T> e(Class<T> type) {
        Set<T> set = new HashSet<>();
        for (c_2<?> component : components) {
            if (component.intoSet && component.type == type) {
                set.add(type.cast(instance(component)));
            }
        }
        return set;
    }

    private c_2<?> find(Class<?> type) {
        for (c_2<?> component : components) {
            if (!component.intoSet && component.type == type) {
                return component;
            }
        }
        return null;
    }

    private synchronized Object instance(c_2<?> component) {
        Object instance = instances.get(component);
        if (instance == null) {
            instance = component.factory.create(this);
            instances.put(component, instance);
        }
        return instance;
    }
}
