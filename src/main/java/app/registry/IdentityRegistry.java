package app.registry;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Identities registered for the whole process, outside any component container. */
public final class IdentityRegistry {
    private static final IdentityRegistry INSTANCE = new IdentityRegistry();

    private final Set<AppIdentity> identities = ConcurrentHashMap.newKeySet();

    public static IdentityRegistry getInstance() {
        return INSTANCE;
    }

    // The live set: an identity added to it is reported from then on
    public Set<AppIdentity> getIdentities() {
        return identities;
    }
}
