/*
 * Handles the reply to a mail-code send request. Both outcomes first call the manager's
 * loadingListener.onLoaded when one is set, then show a toast. A body equal to
 * LoginManager.expiredToken shows an expiry message. Otherwise the body must be JSON. A code of
 * "0" records a statistics event and, when mailType is AccountView.PASSWORD, also opens the
 * verify-code input; any other code shows the server's result text.
 */
package com.welvaren.sdk.base.login;

import org.json.JSONException;
import org.json.JSONObject;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.StatsReporter;
import com.welvaren.sdk.base.util.ToastUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

class MailSendCallback extends com.welvaren.xutils.http.callback.RequestCallBack {
	final LoginManager loginManager;

	MailSendCallback(LoginManager manager) {
		loginManager = manager;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (loginManager.loadingListener != null) {
			loginManager.loadingListener.onLoaded();
		}
		ToastUtils.show(LoginManager.context,
				LocalizedStrings.get("加载数据失败"));
	}

	@Override
	public void onSuccess(ResponseInfo data) {
		if (loginManager.loadingListener != null) {
			loginManager.loadingListener.onLoaded();
		}
		String result = data.result;
		if (result != null && !"".equals(result)) {
			if (result.equals(LoginManager.expiredToken)) {
				ToastUtils.show(LoginManager.context,
						LocalizedStrings.get("验证过期，请重新登录"));
			} else {
				try {
					JSONObject json = new JSONObject(result);
					// getString coerces the value to text, so a numeric 0 matches "0". A missing
					// code key throws into the catch and shows the load-failure toast.
					if ("0".equals(json.getString("code"))) {
						StatsReporter.report(LoginManager.context, "pwd_05",
								"pwd_send_succeed", "");
						if (loginManager.mailType == AccountView.PASSWORD) {
							ToastUtils
									.show(LoginManager.context, LocalizedStrings
											.get("邮件发送成功"));
							loginManager.showVerifyCodeInput();
						} else {
							ToastUtils
									.show(LoginManager.context, LocalizedStrings
											.get("邮件发送成功"));
						}
					} else {
						ToastUtils
								.show(LoginManager.context, json.getString("result"));
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
					ToastUtils.show(LoginManager.context,
							LocalizedStrings.get("加载数据失败"));
				}
			}
		} else {
			ToastUtils.show(LoginManager.context,
					LocalizedStrings.get("加载数据失败"));
		}
	}
}
