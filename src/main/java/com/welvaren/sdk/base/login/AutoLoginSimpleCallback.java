/*
 * Handles an auto-login reply while acting only on success. After the shared LoginRequestCallback
 * handling and the cancellation check, it hides the loading dialog. For code 0 it passes the
 * parsed JSON to processLoginResponse. Failures and all other codes are only logged.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class AutoLoginSimpleCallback extends LoginRequestCallback {
	final LoginManager loginManager;
	AutoLoginSimpleCallback(LoginManager manager) {
		loginManager = manager;
	}

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        log("auto", error, msg);
        if (hasCancel()) {
            return;
        }

    }

    @Override
    public void onSuccess(ResponseInfo data) {
        super.onSuccess(data);
        log("auto", data);
        if (hasCancel()) {
            return;
        }
        LoginManager.DataResponse dr = loginManager.new DataResponse(data.result);
        loginManager.hideLoadingDialog();
        switch (dr.code) {
            case 0: {
                try {
                    JSONObject json = new JSONObject(dr.content);
                    // The boolean result is not checked here, and a JSON parse error is only
                    // printed.
                    loginManager.processLoginResponse(3, json, null);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
