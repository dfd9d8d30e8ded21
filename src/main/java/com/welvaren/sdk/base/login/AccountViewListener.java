/*
 * Receives the events of the account page: submits by password or by each social login, title and
 * icon long-clicks, saved-user picks and deletes, and mailbox entry. LoginManager hands one
 * AccountViewHandler, as this listener, to every AccountView it builds.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.data.UserAccount;

import java.util.ArrayList;

interface AccountViewListener {
	void onClickSubmit(AccountView view, int action, String name, String psw);

	void onClickFBSubmit(AccountView view, int action);

	void onClickVKSubmit(AccountView view, int action);

	void onClickGSubmit(AccountView view, int action);

	void onClickTwSubmit(AccountView view, int action);

	void onClickReg(AccountView view);

	void onClickTitleLogin();

	void onClickTitleReg();

	void onLongClickTitle();

	void onLongClickTitleReg();

	void onClickTemp(AccountView view);

	void onLongClickTemp();

	void onClickUser(AccountView view, UserAccount user);

	void onDeleteUser(AccountView view, UserAccount user);

	void onEnterMailBox(AccountView view, String email, int nameType);

	ArrayList onGetUserList(AccountView view);

	void onLongClickIconUser();

	void onLongClickIconPsw();

	void onLongClickSubmit();
}
