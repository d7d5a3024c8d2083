/* Stand-in for Google Sign-In, which runs in the Google Play services app: the account chosen comes back
 * in the sign-in activity's result as the extras "name", "email" and "picture"; without an email, cancelled. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
