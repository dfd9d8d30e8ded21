// Stand-in for Facebook Login (a sign-in service): logIn starts the sign-in Intent for result with
// the caller's request code; nobody signs in here, so no result ever comes.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logIn(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent("com.facebook.login.SIGN_IN"), requestCode);
    }

    /** Nobody is signed in, so there is nothing to end. */
    public void logOut() {
    }
}
