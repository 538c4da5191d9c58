/*
 * Stand-in for FirebaseUI Auth's AuthUI (com.firebase.ui.auth.AuthUI; FirebaseUI is not served): builds
 * the intent of the stand-in sign-in screen (SignInActivity, declared in the app's manifest) with the
 * chosen providers, logo and theme, and signs out of the FirebaseAuth stand-in.
 */
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {

    static final String EXTRA_PROVIDERS = "providers";
    static final String EXTRA_LOGO = "logo";
    static final String EXTRA_THEME = "theme";

    /** The package SignInActivity is declared in (the app's manifest). */
    private static final String APP_PACKAGE = "com.welreren.running";

    private static final AuthUI instance = new AuthUI();

    public static AuthUI getInstance() {
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public Task<Void> signOut(Context context) {
        // Signs out of FirebaseAuth only and returns an already completed task; the library also
        // signs out of the identity providers and completes its task only after that.
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    public static final class IdpConfig {

        private final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public abstract static class Builder {

            private final String providerId;

            Builder(String providerId) {
                this.providerId = providerId;
            }

            public IdpConfig build() {
                return new IdpConfig(providerId);
            }
        }

        public static final class EmailBuilder extends Builder {
            public EmailBuilder() {
                super("password");
            }
        }

        public static final class FacebookBuilder extends Builder {
            public FacebookBuilder() {
                super("facebook.com");
            }
        }

        public static final class GoogleBuilder extends Builder {
            public GoogleBuilder() {
                super("google.com");
            }
        }

        public static final class AnonymousBuilder extends Builder {
            public AnonymousBuilder() {
                super("anonymous");
            }
        }
    }

    public final class SignInIntentBuilder {

        private final ArrayList<String> providers = new ArrayList<>();
        private int logo;
        private int theme;

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            // Keeps duplicate providers and a list holding only anonymous; the library throws on
            // both.
            providers.clear();
            for (IdpConfig config : idpConfigs) {
                providers.add(config.providerId);
            }
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Intent build() {
            // An empty provider list is sent as it is; the library adds the email provider when
            // none was set.
            return new Intent()
                    .setClassName(APP_PACKAGE, SignInActivity.class.getName())
                    .putStringArrayListExtra(EXTRA_PROVIDERS, providers)
                    .putExtra(EXTRA_LOGO, logo)
                    .putExtra(EXTRA_THEME, theme);
        }
    }
}
