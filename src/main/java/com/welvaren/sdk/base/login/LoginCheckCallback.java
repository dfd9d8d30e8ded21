/*
 * Handles the login-check reply. Only a JSON body whose code equals 1 goes on to enterLogin. A
 * network failure, an unparseable body or any other code falls back to showLogin.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCheckCallback extends com.welvaren.xutils.http.callback.RequestCallBack {
	final LoginManager loginManager;

	LoginCheckCallback(LoginManager manager) {
		loginManager = manager;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		loginManager.showLogin();
	}

	@Override
	public void onSuccess(ResponseInfo data) {
		String result = data.result;
		try {
			JSONObject json = new JSONObject(result);
			// For example, a body of {"code":0}, or one with no code key, ends in showLogin.
			if (json.has("code") && json.getInt("code") == 1) {
				loginManager.enterLogin();
			} else {
				loginManager.showLogin();
			}
		} catch (JSONException ex) {
			loginManager.showLogin();
		}
	}
}
