package com.welvaren.sdk.base.util;

import android.content.Context;

import com.welvaren.sdk.UrlParamEncoder;

/**
 * Settings the game gives in its manifest's meta-data, such as the mailbox address maps.
 */
public class ConfigStore {

	public ConfigStore(Context context) {
	}

	/**
	 * The value of key, or "" when the game gives none.
	 */
	public String read(Context context, String key) {
		String value = UrlParamEncoder.getParam(context, key);
		return value == null ? "" : value;
	}
}
