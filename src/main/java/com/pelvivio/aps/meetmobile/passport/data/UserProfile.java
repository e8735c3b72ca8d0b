/*
 * Signed-in user's profile: id, epId, display name, avatar URL, email and role strings, exposed
 * through public fields and accessors. It derives a single RoleType from the first role and a
 * localized label from that. It can travel between Android components as a Parcelable, writing and
 * reading its fields in one fixed order.
 */
package com.pelvivio.aps.meetmobile.passport.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class UserProfile implements com.pelvivio.consumer.passport.Profile, Parcelable {

    public long id;
    public String epId;

    public String displayName;
    public String avatarUrl;
    public String email;
    public String[] roles;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getEpId() {
        return epId;
    }

    public long getId() {
        return id;
    }

    /**
     * Returns null when getRoleType finds no role, otherwise the localized label from the role's
     * string resource.
     */
    public String getRoleDescription(Context context) {
        RoleType roleType = getRoleType();
        return roleType != null ? context.getString(roleType.getDescription()) : null;
    }

    /**
     * Only roles[0] counts: null or empty roles, or a first entry that matches no RoleType, yield
     * null; for example ["COACH", "FAN"] gives COACH.
     */
    public RoleType getRoleType() {
        String roleString = null;

        if (roles != null && roles.length > 0) {
            roleString = roles[0];
        }

        return roleString != null ? RoleType.fromValue(roleString) : null;
    }

    public String[] getRoles() {
        return roles;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEpId(String epId) {
        this.epId = epId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRoles(String[] roles) {
        this.roles = roles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly; reordering either side
        // shifts every later read.
        dest.writeLong(this.id);
        dest.writeString(this.epId);
        dest.writeString(this.displayName);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.email);
        dest.writeStringArray(this.roles);
    }

    public UserProfile() { }

    public UserProfile(Parcel in) {
        this.id = in.readLong();
        this.epId = in.readString();
        this.displayName = in.readString();
        this.avatarUrl = in.readString();
        this.email = in.readString();
        // createStringArray returns null for an array written as null, so a profile without roles
        // round-trips with null roles.
        this.roles = in.createStringArray();
    }

    public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel source) {
            return new UserProfile(source);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };
}
