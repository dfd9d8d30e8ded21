package com.welvaren.sdk;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.welvaren.sdk.base.login.LoginManager;

/**
 * The SDK's entry: init reads the game's settings; the sign-in calls start Facebook and Google.
 */
public class WelvarenSDK {

    /** The meta-data com.welvaren.client_id. */
    public static String mClientId;
    private static WelvarenSDK instance;

    public static synchronized WelvarenSDK getInstance() {
        if (instance == null) {
            instance = new WelvarenSDK();
        }
        return instance;
    }

    /**
     * Keeps the game's Activity and reads the client id and the account server's address.
     */
    public void init(Activity activity) {
        LoginManager.context = activity;
        mClientId = UrlParamEncoder.getParam(activity, "com.welvaren.client_id");
        String server = UrlParamEncoder.getParam(activity, "com.welvaren.server");
        ApiConfig.baseUrl = server == null || server.endsWith("/") ? server : server + "/";
    }

    public void facebookSignIn(Activity activity, int requestCode) {
        com.facebook.login.LoginManager.getInstance().logIn(activity, requestCode);
    }

    public void facebookLogout() {
        com.facebook.login.LoginManager.getInstance().logOut();
    }

    public void googleSignInAccount(Activity activity) {
        GoogleSignIn.signIn(activity, LoginManager.googleRequestCode);
    }

    public void googleSignOut(Activity activity) {
        GoogleSignIn.signOut(activity);
    }
}
