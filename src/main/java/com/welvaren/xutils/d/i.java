package com.welvaren.xutils.d;

/**
 * A request's answer; a holds the body text.
 */
public class i {

    public Object a;

    public i(Object body) {
        this.a = body;
    }

    @Override
    public String toString() {
        return String.valueOf(a);
    }
}
