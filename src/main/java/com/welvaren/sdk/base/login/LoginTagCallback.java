package com.welvaren.sdk.base.login;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a tag login (login, register, bind) or a Twitter login: a wrong password asks
 * about the forgotten password, a captcha request shows the captcha page, other codes the error
 * page with the server's text.
 */
class LoginTagCallback extends LoginRequestCallback {
	final LoginManager loginManager;
	final LoginManager.LoginTag tag;

	LoginTagCallback(LoginManager manager, LoginManager.LoginTag tag) {
		this.loginManager = manager;
		this.tag = tag;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
		log("tag", error, msg);
		if (hasCancel()) {
			return;
		}
		loginManager.handleLoginFailure(null, false, LocalizedStrings.get("網絡異常，請檢查網絡連接!"));
	}

	@Override
	public void onSuccess(ResponseInfo data) {
		super.onSuccess(data);
		log("tag", data);
		if (hasCancel()) {
			return;
		}
		loginManager.hideProgress();
		LoginManager.DataResponse dr = loginManager.new DataResponse(data.result);
		if (dr.code == 0) {
			try {
				if (!loginManager.processLoginResponse(1, new JSONObject(dr.content), tag)) {
					loginManager.handleLoginFailure(null, false, loginManager.userMessage);
				}
			} catch (JSONException e) {
				loginManager.handleLoginFailure(dr.code);
			}
		} else if (dr.code == LoginManager.CODE_WRONG_PASSWORD) {
			loginManager.showWrongPassword(dr.content);
		} else if (dr.code == LoginManager.CODE_CAPTCHA) {
			loginManager.showCaptcha(dr.content);
		} else {
			loginManager.handleLoginFailure(null, false, dr.content);
		}
	}
}
