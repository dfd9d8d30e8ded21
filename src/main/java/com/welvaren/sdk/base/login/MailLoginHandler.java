/*
 * Handles the mail input view. Submit validates the address and requests a mail code. Entering the
 * mailbox resolves a web page for the address's domain and opens it in a WebDialog. The page is
 * chosen from two JSON maps in ConfigStore: one keyed by domain, and one fallback template.
 */
package com.welvaren.sdk.base.login;

import org.json.JSONException;
import org.json.JSONObject;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.WebDialog;
import com.welvaren.sdk.base.util.ConfigStore;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.base.util.ToastUtils;

class MailLoginHandler implements MailLoginListener {
	final LoginManager loginManager;

	MailLoginHandler(LoginManager manager) {
		loginManager = manager;
	}

	@Override
	public void onClickSubmit(MailInputView v, int type, String mail,
							  String code) {
		// mailType is stored before validation so that MailSendCallback can later decide whether
		// to open the verify-code input.
		loginManager.mailType = type;
		if (StringUtils.isEmpty(mail)) {
			ToastUtils.show(LoginManager.context,
					LocalizedStrings.get("请输入Acme手游会员账号"));
			v.accountInput.editText.requestFocus();
		} else {
			loginManager.showProgress(LocalizedStrings
					.get("正在发送信件"));
			loginManager.sendMailCode(mail);
		}
	}

	@Override
	public void onEnterMailBox(MailInputView v, String mail, int type) {
		ConfigStore store = new ConfigStore(LoginManager.context);
		String mailHosts = store.read(LoginManager.context, LoginManager.mailHostsKey);
		// This default stays in place if the stored JSON fails to parse, because the catch only
		// prints the error.
		String mailListUrl = "http://www.126.com/";
		try {
			JSONObject json = new JSONObject(mailHosts);
			String domain = "";
			if (!"".equals(mail) && mail != null && mail.contains("@")) {
				domain = mail.split("@", -1)[1];
			}
			if (json.has(domain)) {
				mailListUrl = json.getString(domain);
			} else {
				String mailList = store.read(LoginManager.context, LoginManager.mailFallbackKey);
				JSONObject jsonList = new JSONObject(mailList);
				if (jsonList != null) {
					// The first key of the fallback map supplies a URL template, and its
					// ${query_word} placeholder is replaced by the domain.
					String key = jsonList.keys().next();
					mailListUrl = jsonList.getString(key);
					mailListUrl = mailListUrl.replace(
							"${query_word}", domain);
				} else {
					mailListUrl = "http://www.126.com/";
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		WebDialog webDialog = new WebDialog(LoginManager.context, mailListUrl,
				loginManager.new LoginWelvarenDialogListenerImpl(),
				loginManager.cancelCallback);
		webDialog.show("", LocalizedStrings.get("信箱登录"));
	}
}
