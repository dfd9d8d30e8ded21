/*
 * Resubmits a login or registration step with a captcha. The top of the manager's view stack
 * supplies the previous LoginTag, whose action picks the progress text. A new tag built from it
 * carries the captcha into startLoginWithTag.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.LocalizedStrings;

class CaptchaSubmitHandler implements CaptchaSubmitListener {
	final LoginManager loginManager;

	CaptchaSubmitHandler(LoginManager manager) {
		loginManager = manager;
	}

	public void onSubmit(String captcha) {
		LoginManager.LoginTag preTag = (LoginManager.LoginTag) loginManager.viewStack.peek();
		String msg = "";
		// An action outside 1 to 8 leaves msg empty, and showProgress still runs with the empty
		// string.
		if (preTag.action == 4 || preTag.action == 6
				|| preTag.action == 5) {
			msg = LocalizedStrings.get("註冊中...");
		} else if (preTag.action == 1 || preTag.action == 2
				|| preTag.action == 3) {
			msg = LocalizedStrings.get("登入中...");
		} else if (preTag.action == 8) {
			msg = LocalizedStrings.get("註冊并绑定中...");
		} else if (preTag.action == 7) {
			msg = LocalizedStrings.get("登入并绑定中...");
		}
		loginManager.showProgress(msg);
		LoginManager.LoginTag curTag = loginManager.new LoginTag(preTag);
		curTag.captcha = captcha;
		loginManager.startLoginWithTag(curTag);
	}
}
