/* Stand-in for the Facebook Login SDK, which runs in the Facebook app: the account chosen comes back in the
 * login activity's result as the extras "name", "email" and "picture"; without RESULT_OK, cancelled. */
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return LoginManager.getInstance()::onActivityResult;
        }
    }
}
