/*
 * Dismisses the dialog and saves the typed account name into LoginManager.lastEmail when the panel
 * exists. App config types 5, 6, 8 and 9 show the in-app password hint. Every other type clears
 * WebView cookies and opens the server's find-by-email page in a WebDialog.
 */
package com.welvaren.sdk.base.login;

import android.content.DialogInterface;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.data.AppConfig;
import com.welvaren.sdk.base.ui.WebDialog;

class ForgotPasswordClickListener implements DialogInterface.OnClickListener {
	final LoginManager loginManager;

	ForgotPasswordClickListener(LoginManager manager) {
		loginManager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (loginManager.panel != null) {
			LoginManager.lastEmail = loginManager.panel.nameView.editText
					.getText().toString();
		}
		if ("9".equals(AppConfig.get(LoginManager.context).type)
				|| "8".equals(AppConfig.get(LoginManager.context).type)
				|| "5".equals(AppConfig.get(LoginManager.context).type)
				|| "6".equals(AppConfig.get(LoginManager.context).type)) {
			loginManager.showPasswordHint();
		} else {
			CookieSyncManager.createInstance(LoginManager.context);
			// Cookies are removed and synced before the page loads, so the web page opens with
			// none left from earlier WebView use.
			CookieManager.getInstance().removeAllCookie();
			CookieSyncManager.getInstance().sync();
			String url = ApiConfig.baseUrl
					+ "user/ucenter/find_by_email";
			WebDialog webDialog = new WebDialog(LoginManager.context, url,
					null, null);
			webDialog.show("ForgotPwd",
					LocalizedStrings.get("找回密碼"));
		}
	}
}
