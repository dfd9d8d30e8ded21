/*
 * Shows a failure message and seven buttons, each tagged with an action code. Any click passes the
 * clicked view's tag to doSubmit, so the listener alone decides what each code does.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.view.View;

import com.welvaren.sdk.LocalizedStrings;

/**
 * A failed login: the message, and a button for each action of LoginActionListener.
 */
class ErrorView extends LoginView {
	private final LoginActionListener listener;

	ErrorView(Context context, String message, LoginActionListener listener) {
		super(context);
		this.listener = listener;
		addText(message);
		addAction("重試", 1000);
		addAction("返回登入", 1004);
		addAction("Facebook", 1001);
		addAction("Google", 1002);
		addAction("VK", 1003);
		addAction("綁定帳號", 1006);
		addAction("取消", 1005);
	}

	/**
	 * The text is a localization key; the int is boxed and stored as the button's tag.
	 */
	private void addAction(String text, int action) {
		addButton(LocalizedStrings.get(text)).setTag(action);
	}

	@Override
	public void onClick(View v) {
		listener.doSubmit((Integer) v.getTag());
	}
}
