/*
 * Process-wide holder of the active UserStorage. Load, save and clear delegate to it under one
 * lock, and the storage kind is restored from and written to dataStore.
 */
package com.norrifen.user;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.UserInfoma;

/**
 * The current user. The kind of storage chosen at sign-in is kept across restarts.
 */
public class UserManager {

    private static final String STORAGE_KEY = "user_storage";
    private static UserManager instance;
    private UserStorage storage;

    /**
     * BaseApplication.dataStore must be ready before the first call, because the constructor reads
     * it.
     */
    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private UserManager() {
        String kind = BaseApplication.dataStore.getString(STORAGE_KEY, NormalUserStorage.KIND);
        // Anything other than the visitor KIND, including a missing key, yields NormalUserStorage.
        storage = VisitorUserStorage.KIND.equals(kind) ? new VisitorUserStorage() : new NormalUserStorage();
    }

    public synchronized void setStorage(UserStorage storage) {
        this.storage = storage;
        // Only the kind string is stored; the previous storage's profile file is neither moved nor
        // cleared.
        BaseApplication.dataStore.putString(STORAGE_KEY, storage.kind());
    }

    public synchronized UserStorage getStorage() {
        return storage;
    }

    public synchronized UserInfoma loadUser() {
        return storage.load();
    }

    public synchronized void saveUser(UserInfoma user) {
        storage.save(user);
    }

    public synchronized void clearUser() {
        storage.clear();
    }

    public synchronized boolean isNormal() {
        return storage instanceof NormalUserStorage;
    }

    /** True for an account signed in through QQ or WeChat. */
    public synchronized boolean isNormalLoggedIn() {
        // isNormal guards the cast, so for a visitor this returns false without reading the flag.
        return isNormal() && ((NormalUserStorage) storage).getLoggedIn();
    }
}
