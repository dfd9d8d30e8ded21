/*
 * Receives the Twitter sign-in request result. On success, a non-empty returned string is loaded
 * as the page of a WebDialog that uses the login dialog listener and the current cancel callback.
 * On failure, the progress is only hidden.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.util.CommonUtils;
import com.welvaren.sdk.base.login.twitter.TwitterLoginListener;
import com.welvaren.sdk.base.ui.WebDialog;

class TwitterLoginHandler implements TwitterLoginListener {
    final LoginManager loginManager;

    TwitterLoginHandler(LoginManager manager) {
        this.loginManager = manager;
    }
    
    @Override
    public void onSuccess(Context context, String userJson, String action) {
        this.loginManager.hideProgress();
        // An empty result only hides the progress and opens no dialog.
        if (!CommonUtils.isEmpty(userJson)) {
            CommonUtils.log("打开twitter登录:" + userJson);
            new WebDialog(context, userJson, this.loginManager.new LoginWelvarenDialogListenerImpl(), this.loginManager.cancelCallback).show("TwLogin", LocalizedStrings.get("Twitter ログイン"));
        }
    }
    
    @Override
    public void onFailed(Context context, String msg) {
        CommonUtils.logError("twitter 登录请求失败");
        this.loginManager.hideProgress();
    }
}
