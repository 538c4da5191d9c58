/*
 * Stand-in for FirebaseUI Auth's IdpResponse (com.firebase.ui.auth.IdpResponse; FirebaseUI is not served):
 * the provider a sign-in on the stand-in screen used, read from its result intent.
 */
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {

    static final String EXTRA_PROVIDER = "provider";

    private final String providerType;

    private IdpResponse(String providerType) {
        this.providerType = providerType;
    }

    /** Null when the sign-in was cancelled (no result intent). */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        String provider = resultIntent == null ? null : resultIntent.getStringExtra(EXTRA_PROVIDER);
        return provider == null ? null : new IdpResponse(provider);
    }
}
