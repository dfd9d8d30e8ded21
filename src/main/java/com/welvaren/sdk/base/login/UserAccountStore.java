/*
 * Keeps saved accounts as JSON strings in a private SharedPreferences file, one entry per uid plus
 * the last-used entry. get parses an entry back and returns null for a missing key or bad JSON.
 * set writes or removes the entry synchronously with commit. getAccounts returns every entry
 * except LAST_USER_KEY.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvaren.sdk.base.data.UserAccount;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * The accounts saved on this device, each under its uid, and the last one used under
 * LAST_USER_KEY.
 */
class UserAccountStore {
	static final String LAST_USER_KEY = "last_user";

	private final SharedPreferences prefs;

	UserAccountStore(Context context) {
		prefs = context.getSharedPreferences("welvaren_accounts", Context.MODE_PRIVATE);
	}

	static UserAccount find(ArrayList<UserAccount> accounts, String name) {
		for (UserAccount account : accounts) {
			// equals is called on the argument, so a null name throws. Accounts with a null
			// userName are skipped, and the first match wins.
			if (name.equals(account.userName)) {
				return account;
			}
		}
		return null;
	}

	UserAccount get(String key) {
		String json = prefs.getString(key, null);
		try {
			return json == null ? null : UserAccount.fromJson(new JSONObject(json));
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Saves the account under key; a null account clears the key.
	 */
	void set(UserAccount account, String key) {
		if (account == null) {
			prefs.edit().remove(key).commit();
		} else {
			prefs.edit().putString(key, account.toJson().toString()).commit();
		}
	}

	/**
	 * Deletes by uid only, so the last-used entry is left as is even if it holds this account.
	 */
	void remove(UserAccount account) {
		set(null, account.uid);
	}

	ArrayList<UserAccount> getAccounts() {
		ArrayList<UserAccount> accounts = new ArrayList<UserAccount>();
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			if (!LAST_USER_KEY.equals(entry.getKey())) {
				// An entry whose JSON does not parse is added as null, so the list may hold null
				// items.
				accounts.add(get(entry.getKey()));
			}
		}
		return accounts;
	}
}
