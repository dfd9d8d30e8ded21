package com.welvaren.sdk.base.data;

import android.content.Context;

import com.welvaren.sdk.UrlParamEncoder;

/**
 * The app's SDK settings: type is the meta-data com.welvaren.type ("" when absent), appsFlyerUid
 * the AppsFlyer id once AppsFlyer has started.
 */
public class AppConfig {

	private static AppConfig instance;

	public String type;
	public String appsFlyerUid;

	public static synchronized AppConfig get(Context context) {
		if (instance == null) {
			instance = new AppConfig();
		}
		String value = UrlParamEncoder.getParam(context, "com.welvaren.type");
		instance.type = value == null ? "" : value;
		return instance;
	}
}
