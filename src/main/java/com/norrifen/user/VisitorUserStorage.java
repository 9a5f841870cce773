/*
 * Storage kind for visitors: the profile is kept in the object file named visitor, apart from the
 * regular account's file.
 */
package com.norrifen.user;

/**
 * A visitor's local profile; nothing of it goes to the server.
 */
public class VisitorUserStorage extends UserStorage {

    static final String KIND = "visitor";

    public VisitorUserStorage() {
        super("visitor");
    }

    @Override
    String kind() {
        return KIND;
    }
}
