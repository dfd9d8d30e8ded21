/*
 * Handles the server reply to an automatic login for a stored account. Each outcome first defers
 * to LoginRequestCallback and stops if the request was cancelled. With needShowAutoDialog set, the
 * loading dialog is shown first and the result is handled only while the manager is not
 * processing. Without it, the loading dialog is hidden first. A code of 0 sends the JSON content
 * to processLoginResponse. Other codes become failures that carry the server's content.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.data.UserAccount;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.base.util.ToastUtils;
import com.welvaren.sdk.log.SdkLog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class AutoLoginCallback extends LoginRequestCallback {
	/**
	 * Selects between the two handling branches of each outcome.
	 */
	final boolean needShowAutoDialog;
    final UserAccount user;
    final LoginManager loginManager;

    AutoLoginCallback(LoginManager manager,
			boolean needShowAutoDialog, UserAccount user) {
		loginManager = manager;
		this.needShowAutoDialog = needShowAutoDialog;
		this.user = user;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);

		SdkLog.info("登陆失败,error:" + (error).toString() + ",msg:"
				   + msg);
		log("auto", error, msg);
		if (hasCancel()) {
			return;
		}
		if (needShowAutoDialog) {
			// While the manager's isProcessing flag is set, the reply is dropped after logging,
			// and neither a dialog nor a failure report follows.
			if (!loginManager.isProcessing) {
				loginManager.showLoadingDialog();
				loginManager.handleLoginFailure(user, needShowAutoDialog,
										 loginManager.userMessage);
			}
		} else {
			loginManager.hideLoadingDialog();
			// A transport failure has no server content, so the manager's current userMessage is
			// used as the failure text.
			loginManager.handleLoginFailure(user, true, loginManager.userMessage);
		}

	}

	@Override
	public void onSuccess(ResponseInfo data) {
		super.onSuccess(data);
		log("auto", data);
		SdkLog.debug("auto long success:" + data);
		if (hasCancel()) {
			return;
		}
		String result = data.result;
		// A blank body skips parsing and goes to the toast branch. DataResponse turns the raw body
		// into the code and content read below.
		if (!StringUtils.isBlank(result)) {
			LoginManager.DataResponse dr = loginManager.new DataResponse(result);
			SdkLog.info("login requestData,code:" + dr.code
					   + ",content:" + dr.content);
			if (needShowAutoDialog) {
				if (!loginManager.isProcessing) {
					loginManager.showLoadingDialog();
					switch (dr.code) {
					case 0: {
						try {
							JSONObject json = new JSONObject(
									dr.content);
							// A false return or a malformed body goes to the failure handler.
							if (!loginManager
									.processLoginResponse(3, json,
										  null)) {
								loginManager.handleLoginFailure(
										user, needShowAutoDialog,
										 loginManager.userMessage);
							}

						} catch (JSONException ex) {
							ex.printStackTrace();
							loginManager.handleLoginFailure(user,
									needShowAutoDialog, loginManager.userMessage);
						}
						break;
					}
					case 1001: {

						// Code 1001 falls back to a token login only when auto-login is on and the
						// account holds a token. Otherwise the server's content becomes the
						// failure message.
						if (loginManager.autoLogin && user.hasToken()) {
							loginManager.loginWithToken(user.token);
						} else {
							loginManager.handleLoginFailure(
									user, needShowAutoDialog,
									 dr.content);
						}
						break;
					}

					// An unlisted code, for example 2, reports dr.content so that the server's own
					// text reaches the failure handler.
					default:
						loginManager.handleLoginFailure(user,
								needShowAutoDialog,
								dr.content);
						break;
					}
				}

			} else {
				// Without the auto dialog, code 1001 gets no token retry and is treated like any
				// other failure code.
				loginManager.hideLoadingDialog();
				switch (dr.code) {
				case 0: {
					try {
						JSONObject json = new JSONObject(
								dr.content);
						if (!loginManager
								.processLoginResponse(3, json, null)) {
							loginManager.handleLoginFailure(
									user, true,
									loginManager.userMessage);
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
						loginManager.handleLoginFailure(user, true,
								loginManager.userMessage);
					}
					break;
				}
				case 1001: {
					loginManager.handleLoginFailure(user, true,
							dr.content);
					break;
				}
				default:
					loginManager.handleLoginFailure(user, true,
							dr.content);
					break;
				}
			}

		} else {
			// A blank body always shows the network toast. In the dialog path it is also reported
			// as a failure; otherwise only the loading dialog is hidden.
			ToastUtils
					.show(LoginManager.context, LocalizedStrings.get("獲取數據錯誤，請檢查網絡！\n"));
			if (needShowAutoDialog) {
				if (!loginManager.isProcessing) {
					loginManager.showLoadingDialog();
					loginManager.handleLoginFailure(user, needShowAutoDialog,
											 loginManager.userMessage);
				}
			} else {
				loginManager.hideLoadingDialog();
			}
		}

	}

}
