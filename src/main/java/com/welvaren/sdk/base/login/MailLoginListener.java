package com.welvaren.sdk.base.login;

/**
 * Receives the mail page's send-code and open-mailbox clicks, each with the page, the mail text
 * and the type.
 */
interface MailLoginListener {
	void onClickSubmit(MailInputView v, int type, String mail, String code);

	void onEnterMailBox(MailInputView v, String mail, int type);
}
