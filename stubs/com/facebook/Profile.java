// Stand-in for the Facebook profile: the current profile is the signed-in account's id, name, email, picture.
package com.facebook;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class Profile {
    private static Profile current;
    static final List<ProfileTracker> TRACKERS = new ArrayList<>();
    private final String id, name, email;
    private final Uri picture;

    public Profile(String id, String name, String email, Uri picture) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.picture = picture;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    String getEmail() { return email; }

    /**
     * Appends width and height to the stored picture URI, whereas the real SDK builds the picture
     * address from the profile id.
     */
    public Uri getProfilePictureUri(int width, int height) {
        if (picture == null) return null;
        return picture.buildUpon().appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height)).build();
    }

    public static Profile getCurrentProfile() { return current; }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        if (old == profile) return;
        for (ProfileTracker t : new ArrayList<>(TRACKERS)) t.onCurrentProfileChanged(old, profile);
    }

    @Override public String toString() { return "{Profile id:" + id + " name:" + name + "}"; }
}
