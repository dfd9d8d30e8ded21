/*
 * An account panel whose mode, set through setMode, picks its texts, which controls show, and the
 * action number a submit sends. Clicks and long clicks are matched to controls by identity and
 * passed to the AccountViewListener. setMode also copies the mode into the static
 * LoginManager.mode.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.data.UserAccount;

/**
 * The account page. Its mode is also the action its submit sends; only the login mode shows the
 * guest and third-party buttons and the saved accounts, only the password mode the mail buttons.
 */
class AccountView extends LoginPanel implements View.OnLongClickListener {
	/**
	 * Modes double as submit action numbers; onClick also sends 3, 10 and 12, which are not modes.
	 */
	static final int LOGIN = 1;
	static final int REGISTER = 4;
	static final int LOGIN_BIND = 7;
	static final int REGISTER_BIND = 8;
	static final int PASSWORD = 9;

	private final AccountViewListener listener;
	private int mode;
	/**
	 * Set when a saved account is picked from the list: the submit then sends action 3.
	 */
	private boolean savedUserPicked;
	final Button resendButton;
	final Button mailBoxButton;
	final TextView regLink;
	final Button tempButton;
	final Button fbButton;
	final Button googleButton;
	final Button vkButton;
	final Button twitterButton;
	final LinearLayout userList;

	/**
	 * Long clicks on the title, both icons, submit and the guest button go to onLongClick. setMode
	 * runs last because it sets texts and visibility on the buttons created above.
	 */
	AccountView(Context context, int mode, AccountViewListener listener, View.OnClickListener backListener) {
		super(context, null);
		this.listener = listener;
		backButton.setOnClickListener(backListener);
		title.setOnClickListener(this);
		title.setOnLongClickListener(this);
		nameView.icon.setOnLongClickListener(this);
		pswView.icon.setOnLongClickListener(this);
		submitButton.setOnLongClickListener(this);
		resendButton = addButton(LocalizedStrings.get("重發信件"));
		mailBoxButton = addButton(LocalizedStrings.get("登入信箱"));
		regLink = addText("");
		regLink.setTextColor(Color.BLUE);
		regLink.setOnClickListener(this);
		tempButton = addButton(LocalizedStrings.get("遊客登入"));
		tempButton.setOnLongClickListener(this);
		fbButton = addButton("Facebook");
		googleButton = addButton("Google");
		vkButton = addButton("VK");
		twitterButton = addButton("Twitter");
		userList = new LinearLayout(context);
		userList.setOrientation(VERTICAL);
		addView(userList);
		setMode(mode);
	}

	int getMode() {
		return mode;
	}

	void setMode(int mode) {
		this.mode = mode;
		LoginManager.mode = mode;
		String titleText;
		String submitText;
		String linkText;
		// Any mode other than the four named ones gets the login texts, but only exactly LOGIN
		// shows the guest and third-party buttons and the saved list.
		if (mode == REGISTER) {
			titleText = submitText = "註冊帳號";
			linkText = "返回登入";
		} else if (mode == LOGIN_BIND) {
			titleText = submitText = "登入並綁定";
			linkText = "返回";
		} else if (mode == REGISTER_BIND) {
			titleText = submitText = "註冊並綁定";
			linkText = "已有帳號？登入並綁定";
		} else if (mode == PASSWORD) {
			titleText = "找回密碼";
			submitText = "發送信件";
			linkText = "返回登入";
		} else {
			titleText = "會員登入";
			submitText = "登入";
			linkText = "註冊帳號";
		}
		title.setText(LocalizedStrings.get(titleText));
		submitButton.setText(LocalizedStrings.get(submitText));
		regLink.setText(LocalizedStrings.get(linkText));
		pswView.setVisibility(mode == PASSWORD ? GONE : VISIBLE);
		resendButton.setVisibility(mode == PASSWORD ? VISIBLE : GONE);
		mailBoxButton.setVisibility(mode == PASSWORD ? VISIBLE : GONE);
		int loginOnly = mode == LOGIN ? VISIBLE : GONE;
		tempButton.setVisibility(loginOnly);
		fbButton.setVisibility(loginOnly);
		googleButton.setVisibility(loginOnly);
		vkButton.setVisibility(loginOnly);
		twitterButton.setVisibility(loginOnly);
		userList.setVisibility(loginOnly);
		// The saved list is rebuilt on each switch into login mode, so it shows the listener's
		// current list.
		if (mode == LOGIN) {
			fillUserList();
		}
	}

	/**
	 * Clears the password and the picked saved account.
	 */
	void reset() {
		// The name field is left as it is.
		pswView.editText.setText("");
		savedUserPicked = false;
	}

	/**
	 * A row a saved account: its name picks it, the cross beside it deletes it.
	 */
	private void fillUserList() {
		// Old rows are removed first so repeated calls do not stack duplicates.
		userList.removeAllViews();
		for (Object item : listener.onGetUserList(this)) {
			UserAccount user = (UserAccount) item;
			LinearLayout row = new LinearLayout(getContext());
			TextView name = new TextView(getContext());
			name.setText(user.userName);
			name.setTextColor(Color.BLACK);
			// Both the name and the cross carry the account as tag. onClick tells them apart with
			// instanceof Button, since a TextView test would match both.
			name.setTag(user);
			name.setOnClickListener(this);
			// Width 0 with weight 1 lets the name take all the width left after the cross.
			row.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			Button delete = new Button(getContext());
			delete.setText("×");
			delete.setTag(user);
			delete.setOnClickListener(this);
			row.addView(delete);
			userList.addView(row);
		}
	}

	@Override
	public void onClick(View v) {
		// Both fields are read for every click, even ones that do not use them.
		String name = nameView.editText.getText().toString();
		String psw = pswView.editText.getText().toString();
		if (v == submitButton) {
			// A picked saved account overrides the mode: in LOGIN mode submit sends 3, not 1,
			// until reset clears the flag.
			listener.onClickSubmit(this, savedUserPicked ? 3 : mode, name, psw);
		} else if (v == protocolLink) {
			listener.onClickSubmit(this, 12, name, psw);
		} else if (v == resendButton) {
			listener.onClickSubmit(this, 10, name, psw);
		} else if (v == mailBoxButton) {
			listener.onEnterMailBox(this, name, name.indexOf('@') > 0 ? 1 : 0);
		} else if (v == regLink) {
			listener.onClickReg(this);
		} else if (v == title) {
			if (mode == REGISTER) {
				listener.onClickTitleReg();
			} else {
				listener.onClickTitleLogin();
			}
		} else if (v == tempButton) {
			listener.onClickTemp(this);
		} else if (v == fbButton) {
			listener.onClickFBSubmit(this, mode);
		} else if (v == googleButton) {
			listener.onClickGSubmit(this, mode);
		} else if (v == vkButton) {
			listener.onClickVKSubmit(this, mode);
		} else if (v == twitterButton) {
			listener.onClickTwSubmit(this, mode);
		} else if (v.getTag() instanceof UserAccount) {
			UserAccount user = (UserAccount) v.getTag();
			if (v instanceof Button) {
				listener.onDeleteUser(this, user);
				// The list is rebuilt so the deleted row disappears at once.
				fillUserList();
			} else {
				nameView.editText.setText(user.userName);
				savedUserPicked = true;
				listener.onClickUser(this, user);
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (v == title) {
			if (mode == REGISTER) {
				listener.onLongClickTitleReg();
			} else {
				listener.onLongClickTitle();
			}
		} else if (v == tempButton) {
			listener.onLongClickTemp();
		} else if (v == nameView.icon) {
			listener.onLongClickIconUser();
		} else if (v == pswView.icon) {
			listener.onLongClickIconPsw();
		} else if (v == submitButton) {
			listener.onLongClickSubmit();
		}
		// Returning true consumes each long click, so no click follows it.
		return true;
	}
}
