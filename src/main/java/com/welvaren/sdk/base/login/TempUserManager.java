package com.welvaren.sdk.base.login;

import android.content.Context;

import com.welvaren.xutils.c.b;
import com.welvaren.xutils.d.b.c_2;
import com.welvaren.xutils.d.i;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The guest login of this device; the answer goes to the listener, if one is given.
 */
class TempUserManager extends LoginRequestCallback {
	final Context context;
	final TempUserManager$OnTempUserLoginListener listener;

	TempUserManager(Context context, TempUserManager$OnTempUserLoginListener listener) {
		this.context = context;
		this.listener = listener;
	}

	void start() {
		LoginManager.send(c_2.POST, "user/guest/login", LoginManager.commonParams(), this);
	}

	@Override
	public void onFailure(b error, String msg) {
		super.onFailure(error, msg);
		log("guest", error, msg);
		if (!hasCancel() && listener != null) {
			listener.onLoginFail(msg, -1);
		}
	}

	@Override
	public void onSuccess(i data) {
		super.onSuccess(data);
		log("guest", data);
		if (hasCancel() || listener == null) {
			return;
		}
		LoginManager.DataRequest dr = LoginManager.getInstance().new DataRequest((String) data.a);
		try {
			if (dr.code == 0) {
				listener.onLoginSuccess(new JSONObject(dr.content));
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		listener.onLoginFail(dr.content, dr.code);
	}
}
