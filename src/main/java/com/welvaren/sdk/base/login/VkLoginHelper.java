package com.welvaren.sdk.base.login;

import android.app.Activity;

import com.vk.sdk.VKSdk;

/**
 * Starts VK sign-in with the request code last set.
 */
class VkLoginHelper {
	static int requestCode;
	private static VkLoginHelper instance;

	static synchronized VkLoginHelper getInstance() {
		if (instance == null) {
			instance = new VkLoginHelper();
		}
		return instance;
	}

	void login(Activity activity) {
		VKSdk.login(activity, requestCode);
	}
}
