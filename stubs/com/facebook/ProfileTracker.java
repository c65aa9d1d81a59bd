// Stand-in for the Facebook SDK's ProfileTracker: told of each current-profile change while tracking.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK, creating a tracker does not start tracking; startTracking must be called.
 */
public abstract class ProfileTracker {
    private static final List<ProfileTracker> trackers = new ArrayList<>();

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    static void notifyChanged(Profile oldProfile, Profile currentProfile) {
        for (ProfileTracker tracker : new ArrayList<>(trackers)) {
            tracker.onCurrentProfileChanged(oldProfile, currentProfile);
        }
    }

    public void startTracking() {
        if (!trackers.contains(this)) {
            trackers.add(this);
        }
    }

    public void stopTracking() {
        trackers.remove(this);
    }
}
