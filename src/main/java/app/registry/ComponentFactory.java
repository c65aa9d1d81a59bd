/*
 * Builds Firebase components that each contribute an AppIdentity to a set. ofIdentity uses a fixed
 * version. createContextComponent computes the version from the Context once the container
 * resolves it.
 */
package app.registry;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class ComponentFactory {

    public static Component<?> ofIdentity(String id, String version) {
        return Component.intoSet(AppIdentity.create(id, version), AppIdentity.class);
    }

    public static Component<?> createContextComponent(String id, ValueExtractor<Context> vext) {
        return Component.intoSetBuilder(AppIdentity.class)
                .add(Dependency.required(Context.class))
                .factory(c -> resolveIdentity(id, vext, c))
                .build();
    }

    /**
     * The extracted string is passed to AppIdentity.create as the version.
     */
    private static AppIdentity resolveIdentity(String id, ValueExtractor vext, ComponentContainer c) {
        Context ctx = c.get(Context.class);
        String value = vext.extract(ctx);
        return AppIdentity.create(id, value);
    }

    public interface ValueExtractor<T> {

        String extract(T t);
    }
}
