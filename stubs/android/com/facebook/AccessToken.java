/* Stand-in for the Facebook Login SDK (see README). */
package com.facebook;

import org.json.JSONObject;

public final class AccessToken {
    final JSONObject account;

    public AccessToken(JSONObject account) {
        this.account = account;
    }
}
