/* Stand-in for Google Sign-In, which runs in the Google Play services app: the account chosen comes back
 * in the sign-in activity's result as the extras "name", "email" and "picture"; without an email, cancelled. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("email") == null) {
            return new Task<>(null);
        }
        return new Task<>(new GoogleSignInAccount(data.getStringExtra("name"), data.getStringExtra("email"),
                data.getStringExtra("picture")));
    }
}
