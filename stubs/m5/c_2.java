// Stands in for Firebase's Component (obfuscated m5.c_2), with its builder and factory.
package m5;

import java.util.HashSet;
import java.util.Set;

/** What a container can give for a type: one instance, or one member of the type's set. */
public final class c_2<T> {
    public interface Factory<T> {
        T create(e_2 container);
    }

    final Class<T> type;
    final boolean intoSet;
    final Set<r_2> dependencies;
    final Factory<T> factory;

    private c_2(Builder<T> builder) {
        type = builder.type;
        intoSet = builder.intoSet;
        dependencies = builder.dependencies;
        factory = builder.factory;
    }

    public static <T> Builder<T> c(Class<T> type) {
        return new Builder<>(type, false);
    }

    public static <T> Builder<T> m(Class<T> type) {
        return new Builder<>(type, true);
    }

    // A fixed value as a member of the type's set
    public static <T> c_2<T> l(T value, Class<T> type) {
        return m(type).f(c -> value).d();
    }

    public static final class Builder<T> {
        private final Class<T> type;
        private final boolean intoSet;
        private final Set<r_2> dependencies = new HashSet<>();
        private Factory<T> factory;

        private Builder(Class<T> type, boolean intoSet) {
            this.type = type;
            this.intoSet = intoSet;
        }

        public Builder<T> b(r_2 dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> f(Factory<T> factory) {
            this.factory = factory;
            return this;
        }

        public c_2<T> d() {
            return new c_2<>(this);
        }
    }
}
