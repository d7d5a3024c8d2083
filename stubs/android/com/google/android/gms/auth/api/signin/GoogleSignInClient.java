/* Stand-in for Google Sign-In, which runs in the Google Play services app: the account chosen comes back
 * in the sign-in activity's result as the extras "name", "email" and "picture"; without an email, cancelled. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
