package com.welvaren.xutils.http.callback;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

/**
 * A request's callback, called on the main thread.
 */
public abstract class RequestCallBack {

    public void onSuccess(ResponseInfo response) {
    }

    public void onFailure(HttpException error, String msg) {
    }
}
