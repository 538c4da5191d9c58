/*
 * Stand-in for Firebase Authentication (com.google.firebase.auth.FirebaseAuth; not served): an in-memory
 * account list. An email signs in to its own account (made on its first sign-in; passwords are not
 * checked), a guest gets a new anonymous account. As the backend does for a new account, the store gets
 * the account's users/{uid} document (name from the email before '@' or "Guest", lowerName, an empty
 * followedBy); it is made again at sign-in if the store was cleared.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /**
     * Here the password is ignored and an unknown email makes a new account; the real FirebaseAuth
     * rejects an empty password, checks it, and fails for an email without an account.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        int at = email.indexOf('@');
        if (at < 1) {
            return Tasks.forException(new FirebaseException("The email address is badly formatted."));
        }
        FirebaseUser user = accounts.get(email);
        if (user == null) {
            user = new FirebaseUser(newUid(), false);
            accounts.put(email, user);
        }
        return signIn(user, email.substring(0, at));
    }

    public Task<AuthResult> signInAnonymously() {
        // Always a new account here; Firebase returns an anonymous user who is already signed in.
        return signIn(new FirebaseUser(newUid(), true), "Guest");
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }

    private Task<AuthResult> signIn(final FirebaseUser user, String name) {
        DocumentReference userDocument = FirebaseFirestore.getInstance().document("users/" + user.getUid());
        if (!userDocument.get().getResult().exists()) {
            Map<String, Object> fields = new HashMap<>();
            fields.put("name", name);
            fields.put("lowerName", name.toLowerCase());
            fields.put("followedBy", new ArrayList<String>());
            userDocument.set(fields);
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }
}
