package com.welvaren.net;

/**
 * An error reported to a WelvarenDialogListener: its message, code and the url concerned.
 */
public class DialogError extends Throwable {

    private final int errorCode;
    private final String failingUrl;

    public DialogError(String message, int errorCode, String failingUrl) {
        super(message);
        this.errorCode = errorCode;
        this.failingUrl = failingUrl;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getFailingUrl() {
        return failingUrl;
    }
}
