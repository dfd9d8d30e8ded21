package com.welvaren.xutils.d.a;

import com.welvaren.xutils.c.b;
import com.welvaren.xutils.d.i;

/**
 * A request's callback, called on the main thread.
 */
public abstract class d {

    public void onSuccess(i response) {
    }

    public void onFailure(b error, String msg) {
    }
}
