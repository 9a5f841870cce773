/*
 * Storage kind for regular accounts. The profile goes to the object file named user, and a
 * separate dataStore boolean records a third-party sign-in. KIND is the value UserManager stores
 * to pick this class again after a restart.
 */
package com.norrifen.user;

import com.cb.a16.base.BaseApplication;

/**
 * A signed-in account. loggedIn is true for an account signed in through QQ or WeChat.
 */
public class NormalUserStorage extends UserStorage {

    static final String KIND = "normal";
    private static final String THIRD_PARTY_KEY = "user_third_party";

    public NormalUserStorage() {
        super("user");
    }

    public void setLoggedIn(boolean loggedIn) {
        // clear() only rewrites the profile, so this flag outlives it.
        BaseApplication.dataStore.putBoolean(THIRD_PARTY_KEY, loggedIn);
    }

    public boolean getLoggedIn() {
        return BaseApplication.dataStore.getBoolean(THIRD_PARTY_KEY, false);
    }

    @Override
    String kind() {
        return KIND;
    }
}
