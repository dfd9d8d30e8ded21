/*
 * Posts a guest login to user/guest/login with the common parameters and reports the answer to an
 * optional listener. As a LoginRequestCallback it is tracked as live from construction until its
 * answer, so cancelAll silences it. A code of 0 with parsable JSON content becomes onLoginSuccess.
 * Any other code, or content that fails to parse, becomes onLoginFail with the server's content
 * and code.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.client.HttpMethod;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The guest login of this device; the answer goes to the listener, if one is given.
 */
class TempUserManager extends LoginRequestCallback {
	final Context context;
	final OnTempUserLoginListener listener;

	TempUserManager(Context context, OnTempUserLoginListener listener) {
		this.context = context;
		this.listener = listener;
	}

	void start() {
		LoginManager.send(HttpMethod.POST, "user/guest/login", LoginManager.commonParams(), this);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
		log("guest", error, msg);
		if (!hasCancel() && listener != null) {
			// On a transport failure the listener gets -1 and the transport message, not a server
			// code.
			listener.onLoginFail(msg, -1);
		}
	}

	@Override
	public void onSuccess(ResponseInfo data) {
		super.onSuccess(data);
		log("guest", data);
		if (hasCancel() || listener == null) {
			return;
		}
		LoginManager.DataResponse dr = LoginManager.getInstance().new DataResponse(data.result);
		try {
			// Code 0 with content that fails to parse falls through to onLoginFail with code 0.
			if (dr.code == 0) {
				listener.onLoginSuccess(new JSONObject(dr.content));
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		listener.onLoginFail(dr.content, dr.code);
	}

	interface OnTempUserLoginListener {
		void onLoginSuccess(JSONObject data);

		void onLoginFail(String msg, int errorCode);
	}
}
