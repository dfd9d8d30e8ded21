package com.welvaren.sdk.base.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoginBackKeyListener implements DialogInterface.OnKeyListener {
    final LoginManager loginManager;

    /**
     * Back-key handler for the login dialog. Returning true consumes the key, so the dialog stays
     * open.
     */
    LoginBackKeyListener(LoginManager manager) {
        this.loginManager = manager;
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts only on KEYCODE_BACK when the key is released (ACTION_UP), so the key-down
        // event never cancels.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (this.loginManager.isBusy()) {
                return true;
            }
            // In states 3 and 2 a single press cancels the open requests and lets the dialog
            // close.
            if (this.loginManager.state == 3 || this.loginManager.state == 2) {
                LoginRequestCallback.cancelAll();
                if (this.loginManager.loginListener != null) {
                    this.loginManager.loginListener.onCancel();
                }
                return false;
            } else if (System.currentTimeMillis() - this.loginManager.lastBackTime >= 1000) {
                // the first back press only arms the cancel; a second one within a second cancels
                this.loginManager.lastBackTime = System.currentTimeMillis();
                return true;
            } else {
                // A second press within 1000 ms also drops pendingLoginRequest, which the
                // single-press path keeps.
                LoginRequestCallback.cancelAll();
                LoginManager.pendingLoginRequest = null;
                if (this.loginManager.loginListener != null) {
                    this.loginManager.loginListener.onCancel();
                }
            }
        }
        return false;
    }
}
