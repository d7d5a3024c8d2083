/* Stand-in for the Facebook Login SDK, which runs in the Facebook app: the account chosen comes back in the
 * login activity's result as the extras "name", "email" and "picture"; without RESULT_OK, cancelled. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
