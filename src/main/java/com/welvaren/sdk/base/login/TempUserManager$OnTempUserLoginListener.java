package com.welvaren.sdk.base.login;

import org.json.JSONObject;

interface TempUserManager$OnTempUserLoginListener {
	void onLoginSuccess(JSONObject data);

	void onLoginFail(String msg, int errorCode);
}
