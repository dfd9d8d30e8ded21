/*
 * Handles the continue screen. Continuing notifies the stored cancel callback, if one is set, and
 * then closes the screen. The Facebook button signs out of Facebook and restarts sign-in with
 * request code 7 stored on LoginManager.
 */
package com.welvaren.sdk.base.login;

import android.app.Activity;

import com.welvaren.sdk.WelvarenSDK;

class ContinueHandler implements ContinueListener {
    final LoginManager loginManager;

    ContinueHandler(LoginManager manager) {
        this.loginManager = manager;
    }
    
    @Override
    public void onClickContinue() {
        if (this.loginManager.cancelCallback != null) {
            this.loginManager.cancelCallback.onCancel();
        }
        this.loginManager.closeContinue();
    }
    
    @Override
    public void onClickFBSubmit() {
        LoginManager.facebookRequestCode = 7;
        WelvarenSDK.getInstance().facebookLogout();
        WelvarenSDK.getInstance().facebookSignIn((Activity) LoginManager.context, LoginManager.facebookRequestCode);
    }
}
