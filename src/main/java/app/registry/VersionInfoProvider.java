package app.registry;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class VersionInfoProvider implements InfoProvider {

    private final String base;
    private final IdentityRegistry registry;

    /**
     * The core identities are formatted once here. The registry's identities are re-read on every
     * getInfo call.
     */
    VersionInfoProvider(Set<AppIdentity> coreSet, IdentityRegistry registry) {
        base = joinIdentities(coreSet);
        this.registry = registry;
    }

    public static Component<InfoProvider> createComponent() {
        return Component.builder(InfoProvider.class)
            .add(Dependency.setOf(AppIdentity.class))
            .factory(VersionInfoProvider::buildInstance)
            .build();
    }

    private static InfoProvider buildInstance(ComponentContainer c) {
        Set<AppIdentity> core = c.setOf(AppIdentity.class);
        // The registry comes from the global instance, not from the argument passed in.
        IdentityRegistry registry = IdentityRegistry.getInstance();
        return new VersionInfoProvider(core, registry);
    }

    // Formats each identity as "id/version", separated by spaces
    private static String joinIdentities(Set<AppIdentity> set) {
        StringBuilder b = new StringBuilder();
        for (Iterator<AppIdentity> it = set.iterator(); it.hasNext();) {
            AppIdentity i = it.next();
            b.append(i.getId()).append('/').append(i.getVersion());
            if (it.hasNext())
                b.append(' ');
        }
        return b.toString();
    }

    @Override
    public String getInfo() {
        // Returns only the core part when the registry is empty, so no trailing space is
        // added.
        if (registry.getIdentities().isEmpty())
            return base;
        return base + " " + joinIdentities(registry.getIdentities());
    }
}
