/*
 * Turns the initiate-login HTTP response into a TwitterLoginListener call. onSuccess receives the
 * result string when the code is 0. onFailed covers transport errors, non-zero codes, unparsable
 * JSON and a null response.
 */
package com.welvaren.sdk.base.login.twitter;

import android.content.Context;

import com.welvaren.sdk.util.CommonUtils;
import com.welvaren.sdk.util.json.JsonUtils;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class TwitterLoginCallback extends RequestCallBack {
	final TwitterLoginListener listener;
	final Context context;
	
	TwitterLoginCallback(TwitterLoginListener listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	@Override
	public void onFailure(com.welvaren.xutils.exception.HttpException e, String msg) {
		if (listener != null) {
			listener.onFailed(context, "req "+" error :" + msg);
		}
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		if (response != null) {
			String ret = response.result;
			// An empty body returns without notifying the listener.
			if (CommonUtils.isEmpty(ret)) {
				return;
			}
			
			try {
				JSONObject obj = new JSONObject(ret);
				// A missing code defaults to 1, so such a body is reported as the failure "req
				// code:1".
				int code = JsonUtils.getInt(obj, "code", 1);
				if(code == 0) {
					String result = JsonUtils.getString(obj, "result", null);
					// Code 0 with an empty or missing result also returns without any listener
					// call.
					if (!CommonUtils.isEmpty(result)) {
						if(listener != null){
							listener.onSuccess(context, result, "req suc");
						}
						
					}
				} else {
					if(listener != null){
						listener.onFailed(context, "req code:"+code);
					}
				}
			} catch (JSONException e) {
				if(listener != null){
					listener.onFailed(context, "req parse error :"+e.getMessage());
				}
			}
			
		} else {
			if(listener != null){
				listener.onFailed(context, "req parse error, body is empty");
			}
		}
		return;
	}
}
