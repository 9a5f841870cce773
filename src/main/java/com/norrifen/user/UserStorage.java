/*
 * Base class that reads and writes one UserInfoma through PrefsHelper, under a file name fixed by
 * the subclass; kind() identifies the subclass to UserManager.
 */
package com.norrifen.user;

import com.cb.a16.bean.UserInfoma;
import com.cb.health.utils.PrefsHelper;

/**
 * Where a user's profile is kept: one object file per kind of user.
 */
public abstract class UserStorage {

    private final String fileName;

    protected UserStorage(String fileName) {
        this.fileName = fileName;
    }

    UserInfoma load() {
        Object user = PrefsHelper.readObject(fileName);
        // Anything that is not a UserInfoma, including null, gives an empty profile, so load never
        // returns null.
        return user instanceof UserInfoma ? (UserInfoma) user : new UserInfoma();
    }

    void save(UserInfoma user) {
        PrefsHelper.writeObject(fileName, user);
    }

    void clear() {
        save(new UserInfoma());
    }

    abstract String kind();
}
