// Stands in for Firebase's Dependency (obfuscated m5.r_2): a type a component needs from its container.
package m5;

public final class r_2 {
    final Class<?> type;
    final boolean set;

    private r_2(Class<?> type, boolean set) {
        this.type = type;
        this.set = set;
    }

    // One instance of the type must be there
    public static r_2 j(Class<?> type) {
        return new r_2(type, false);
    }

    // The set of the type's instances, which may be empty
    public static r_2 m(Class<?> type) {
        return new r_2(type, true);
    }
}
