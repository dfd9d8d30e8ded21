/*
 * Dispatches numeric action codes from the login views. 1000 and 8 call retryLogin. 1005 closes
 * the dialog and fires the cancel callback. 1001 and 1002 sign out of Facebook or Google before
 * starting a new sign-in, and 1003 starts the manager's own sign-in. 1004 signs out of both
 * providers and shows login, and 1006 opens the account binder. Unknown codes do nothing.
 */
package com.welvaren.sdk.base.login;

import android.app.Activity;

import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.UrlParamEncoder;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.account.bind.AccountBinder;

class LoginActionHandler implements LoginActionListener {
	final LoginManager loginManager;

	LoginActionHandler(LoginManager manager) {
		loginManager = manager;
	}

	@Override
	public void doSubmit(int action) {
		if (action == 1000) { // 重试
			loginManager.retryLogin();
		} else if (action == 1005) { // 取消
			loginManager.closeDialog();
			if (loginManager.cancelCallback != null) {
				loginManager.cancelCallback.onCancel();
			}
		} else if (action == 1001) { // Facebook
			LoginManager.facebookRequestCode = 7;

			// Logging out first makes the following sign-in start from a signed-out Facebook
			// state.
			WelvarenSDK.getInstance().facebookLogout();
			// The context is cast to Activity, so the provider branches require
			// LoginManager.context to be an Activity.
			WelvarenSDK.getInstance().facebookSignIn((Activity) LoginManager.context, LoginManager.facebookRequestCode);
		} else if (action == 1002) { // Google
			WelvarenParameters params = new WelvarenParameters();
			LoginManager.paramsBuilder.addCommonParams(params);
			params.add("tmp_user_name", loginManager.getCurrentUser().userName);
			params.add("oauth_token", LoginManager.getInstance().getCurrentUser().token);
			params.add("bind_tmp_user", "yes");

			String url = ApiConfig.baseUrl + "user/google/login?" + UrlParamEncoder.encode(params);
			LoginManager.googleRequestCode = 7;

			WelvarenSDK.getInstance().googleSignOut((Activity) LoginManager.context);
			WelvarenSDK.getInstance().googleSignInAccount((Activity) LoginManager.context);
		} else if (action == 1003) {
			LoginManager.pendingRequestCode = 7;
			loginManager.startSignIn(LoginManager.context, LoginManager.pendingRequestCode);
		} else if (action == 8) {
			loginManager.retryLogin();
		} else if (action == 1004) {
			WelvarenSDK.getInstance().googleSignOut((Activity) LoginManager.context);
			WelvarenSDK.getInstance().facebookLogout();
			loginManager.showLogin();
		} else if (action == 1006) {
			AccountBinder.getInstance().show(LoginManager.context);
		}
	}
}
