/*
 * Stand-in for FirebaseUI Auth's sign-in screens (FirebaseUI is not served): a plain screen built in code
 * that signs in through the FirebaseAuth stand-in: an email field with "Sign in" (email provider) and
 * "Continue as guest" (anonymous provider). A sign-in ends with RESULT_OK; Back ends with RESULT_CANCELED.
 */
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

/**
 * Builds a vertical screen in code from the intent's theme, logo and provider extras: an email
 * field with a sign-in button for "password" and a guest button for "anonymous". A successful
 * sign-in finishes with RESULT_OK and the provider extra, and a failure shows its message on the
 * email field.
 */
public class SignInActivity extends Activity {

    private EditText email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(AuthUI.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int logo = getIntent().getIntExtra(AuthUI.EXTRA_LOGO, 0);
        if (logo != 0) {
            ImageView logoView = new ImageView(this);
            logoView.setImageResource(logo);
            layout.addView(logoView);
        }
        List<String> providers = getIntent().getStringArrayListExtra(AuthUI.EXTRA_PROVIDERS);
        email = new EditText(this);
        email.setHint("Email");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        if (providers.contains("password")) {
            Button signIn = new Button(this);
            signIn.setText("Sign in");
            signIn.setOnClickListener(v -> finishWhenSignedIn(FirebaseAuth.getInstance()
                    .signInWithEmailAndPassword(email.getText().toString().trim(), ""), "password"));
            layout.addView(email);
            layout.addView(signIn);
        }
        if (providers.contains("anonymous")) {
            Button guest = new Button(this);
            guest.setText("Continue as guest");
            guest.setOnClickListener(v -> finishWhenSignedIn(FirebaseAuth.getInstance().signInAnonymously(), "anonymous"));
            layout.addView(guest);
        }
        setContentView(layout);
    }

    private void finishWhenSignedIn(Task<AuthResult> signIn, final String provider) {
        signIn.addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    setResult(RESULT_OK, new Intent().putExtra(IdpResponse.EXTRA_PROVIDER, provider));
                    finish();
                } else {
                    email.setError(task.getException().getMessage());
                }
            }
        });
    }
}
