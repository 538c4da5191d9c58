/*
 * Stand-in for Firebase Authentication's FirebaseUser (com.google.firebase.auth.FirebaseUser; not served):
 * an account of the FirebaseAuth stand-in.
 */
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;
    private final boolean anonymous;

    FirebaseUser(String uid, boolean anonymous) {
        this.uid = uid;
        this.anonymous = anonymous;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAnonymous() {
        return anonymous;
    }
}
