/*
 * Holds the app server's answer about the signed-in user as plain get/set pairs, with the passport
 * user's display name, avatar URL and email in the nested User class.
 */
package com.pelvivio.aps.meetmobile.passport.data;

import java.io.Serializable;

/**
 * The app server's answer about the signed-in user: the app profile (null until the user has
 * chosen a role) and the passport user.
 */
public class UserProfileResponse implements Serializable {

    private Profile profile;
    private User user;

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Implements Serializable on its own, so the response can be serialized with its user part;
     * the profile goes with it only if its own type is serializable too.
     */
    public static class User implements Serializable {
        private String defaultDisplayName;
        private String avatarUrl;
        private String email;

        public String getDefaultDisplayName() {
            return defaultDisplayName;
        }

        public void setDefaultDisplayName(String defaultDisplayName) {
            this.defaultDisplayName = defaultDisplayName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
