// Stand-in for the Facebook SDK's Profile: the signed-in user's current profile, announced to ProfileTrackers; every user signed in is kept.
package com.facebook;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Profile {
    private static Profile currentProfile;
    static final Map<String, Profile> signedIn = new LinkedHashMap<>();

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
        if (profile != null) {
            signedIn.put(profile.id, profile);
        }
        ProfileTracker.notifyChanged(oldProfile, profile);
    }

    public String getName() {
        return name;
    }
}
