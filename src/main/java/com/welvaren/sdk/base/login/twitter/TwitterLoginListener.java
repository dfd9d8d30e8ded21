/*
 * Receives the outcome of the Twitter initiate request. TwitterLoginCallback passes the server's
 * result string as redirectUrl.
 */
package com.welvaren.sdk.base.login.twitter;

import android.content.Context;

public interface TwitterLoginListener {
	public void onSuccess(Context context, String redirectUrl, String desc);
	public void onFailed(Context context, String failResult);
	
}
