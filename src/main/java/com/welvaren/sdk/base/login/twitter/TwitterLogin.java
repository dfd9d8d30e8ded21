/*
 * Starts a Twitter login by sending a GET with the common login parameters to the initiate
 * endpoint; TwitterLoginCallback handles the reply. The later redirect URL goes to
 * handleRedirectUrl, which extracts oauth_token and oauth_verifier and passes them to
 * LoginManager. The login type from the start call is kept in a static field so the redirect step
 * reuses it.
 */
package com.welvaren.sdk.base.login.twitter;

import android.content.Context;
import android.os.Bundle;

import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.UrlUtils;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.util.CommonUtils;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.client.HttpMethod;
import com.welvaren.xutils.http.RequestParams;

public class TwitterLogin {
	private static String prefix = "welvaren";
	
	private static String logTag = "ssjj_twitter";
	private static int loginType = LoginManager.TYPE_TWITTER;

	public static String buildClientKey() {
		return prefix + WelvarenSDK.mClientId;
	}
	
	public static void startTwitterLogin(Context context, int loginType, TwitterLoginListener listener) {
		// A second start before the redirect arrives replaces the type for the earlier login too.
		TwitterLogin.loginType = loginType;
		
		String url = ApiConfig.baseUrl + "user/twitter/initiate_login_with_twitter"; 
		
		RequestParams params = new RequestParams();
		LoginManager.paramsBuilder.addCommonParams(params);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(100L);
		httpUtils.send(HttpMethod.GET, url, params, new TwitterLoginCallback(listener, context));
	}
	
	public static void handleRedirectUrl(String url) {
		if (!CommonUtils.isEmpty(url)) {
			Bundle params = UrlUtils.parseUrl(url);
			CommonUtils.log(logTag, "twitter url received");
			if(params != null) {
				String oauth_token = params.getString("oauth_token");
				String oauth_verifier = params.getString("oauth_verifier");
				// Both values must be non-empty. Otherwise the redirect is ignored without any
				// callback.
				if(!CommonUtils.isEmpty(oauth_token) && !CommonUtils.isEmpty(oauth_verifier)) {
					CommonUtils.log(logTag, "twitter token received");
					LoginManager.getInstance().loginByTwitter(loginType, oauth_token, oauth_verifier);
				}
			}
		}
	}
}
