/*
 * Immutable value pairing a component id with a version, compared by both fields so that it can
 * act as a set or map key.
 */
package app.registry;

import java.util.Objects;

/** A component's id and version, as reported in "id/version". */
public final class AppIdentity {
    private final String id;
    private final String version;

    private AppIdentity(String id, String version) {
        this.id = id;
        this.version = version;
    }

    public static AppIdentity create(String id, String version) {
        return new AppIdentity(id, version);
    }

    public String getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        // id must be non-null because equals and hashCode dereference it; version may be null and
        // is compared with Objects.equals.
        return o instanceof AppIdentity && id.equals(((AppIdentity) o).id) && Objects.equals(version, ((AppIdentity) o).version);
    }

    @Override
    public int hashCode() {
        return id.hashCode() * 31 + Objects.hashCode(version);
    }
}
