// Stand-in for the Facebook SDK's exception (the SDK can't sign in here).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
