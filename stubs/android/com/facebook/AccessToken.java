/* Stand-in for the Facebook Login SDK, which runs in the Facebook app: the account chosen comes back in the
 * login activity's result as the extras "name", "email" and "picture"; without RESULT_OK, cancelled. */
package com.facebook;

import org.json.JSONObject;

public final class AccessToken {
    final JSONObject account;

    public AccessToken(JSONObject account) {
        this.account = account;
    }
}
