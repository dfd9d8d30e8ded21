/*
 * CaptchaView passes the typed captcha text, unchecked and possibly empty.
 */
package com.welvaren.sdk.base.login;

interface CaptchaSubmitListener {
	void onSubmit(String captcha);
}
