/* Stand-in for the Facebook Login SDK, which runs in the Facebook app: the account chosen comes back in the
 * login activity's result as the extras "name", "email" and "picture"; without RESULT_OK, cancelled. */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
