// Stand-in for the Facebook profile tracker: told of every change of the current profile.
package com.facebook;

public abstract class ProfileTracker {
    public ProfileTracker() { startTracking(); }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() { if (!Profile.TRACKERS.contains(this)) Profile.TRACKERS.add(this); }

    public void stopTracking() { Profile.TRACKERS.remove(this); }
}
