// Stand-in for the VK SDK (a sign-in service): login starts the sign-in Intent for result with the
// caller's request code; nobody signs in here, so no result ever comes.
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;

public class VKSdk {

    public static void login(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent("com.vk.sdk.LOGIN"), requestCode);
    }

    /** Nobody is signed in, so there is nothing to end. */
    public static void logout() {
    }
}
