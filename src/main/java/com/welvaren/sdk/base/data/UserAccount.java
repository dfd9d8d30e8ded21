package com.welvaren.sdk.base.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An account as the server gives it after a login; isTemp marks a guest account.
 */
public class UserAccount {

	public String uid;
	public String suid;
	public String userName;
	public String token;
	public String isNewUser;
	public boolean isTemp;

	public boolean hasToken() {
		return token != null && token.length() > 0;
	}

	/**
	 * Reads the server's user object, or one this class wrote.
	 */
	public static UserAccount fromJson(JSONObject json) {
		UserAccount account = new UserAccount();
		account.uid = json.optString("uid", null);
		account.suid = json.optString("suid", null);
		account.userName = json.optString("user_name", null);
		account.token = json.optString("token", null);
		account.isNewUser = json.optString("is_new_user", "0");
		account.isTemp = json.optInt("is_temp", 0) == 1;
		return account;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
			json.put("suid", suid);
			json.put("user_name", userName);
			json.put("token", token);
			json.put("is_new_user", isNewUser);
			json.put("is_temp", isTemp ? 1 : 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
