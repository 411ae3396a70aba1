/*
 * Wraps a UserProfileGlobal in a mutable holder; the no-argument constructor and
 * setUserProfileGlobal(null) both leave it empty, and the setter swaps profiles on the same
 * object.
 */
package com.renbevia.sportsbookModule.entities;

import com.renbevia.loginregistration.entity.UserProfileGlobal;

/**
 * The signed-in user's data; null profile means signed out.
 */
public class ProfileData {

    private UserProfileGlobal userProfileGlobal;

    public ProfileData() {
    }

    public ProfileData(UserProfileGlobal userProfileGlobal) {
        this.userProfileGlobal = userProfileGlobal;
    }

    public UserProfileGlobal getUserProfileGlobal() {
        return userProfileGlobal;
    }

    public void setUserProfileGlobal(UserProfileGlobal userProfileGlobal) {
        this.userProfileGlobal = userProfileGlobal;
    }
}
