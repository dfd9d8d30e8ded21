package com.welvaren.sdk.base.login;

import com.welvaren.sdk.log.SdkLog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A login request's callback. Each one is live from its creation until its answer; cancelAll
 * marks the live ones cancelled, so their answers are dropped.
 */
class LoginRequestCallback extends RequestCallBack {
	private static final List<LoginRequestCallback> live = new ArrayList<LoginRequestCallback>();
	private boolean cancelled;

	LoginRequestCallback() {
		synchronized (live) {
			live.add(this);
		}
	}

	static void cancelAll() {
		synchronized (live) {
			for (LoginRequestCallback callback : live) {
				callback.cancelled = true;
			}
			live.clear();
		}
	}

	boolean hasCancel() {
		return cancelled;
	}

	@Override
	public void onSuccess(ResponseInfo data) {
		done();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		done();
	}

	private void done() {
		synchronized (live) {
			live.remove(this);
		}
	}

	void log(String name, HttpException error, String msg) {
		SdkLog.info(name + " login failed: " + error + ", " + msg);
	}

	void log(String name, ResponseInfo data) {
		SdkLog.debug(name + " login answer: " + data);
	}
}
