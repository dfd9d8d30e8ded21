// Stand-in for Google Sign-In (a sign-in service): signIn starts the sign-in Intent for result with
// the caller's request code; nobody signs in here, so no result ever comes.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

public class GoogleSignIn {

    public static void signIn(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN"), requestCode);
    }

    /** Nobody is signed in, so there is nothing to end. */
    public static void signOut(Activity activity) {
    }
}
