// Stand-in for the Facebook SDK's Profile: the signed-in user's current profile, announced to ProfileTrackers.
package com.facebook;

public final class Profile {
    private static Profile currentProfile;

    final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile oldProfile = currentProfile;
        currentProfile = profile;
        ProfileTracker.notifyChanged(oldProfile, profile);
    }

    public String getName() {
        return name;
    }
}
