/*
 * Receives the result of a temporary (guest) login from TempUserManager and finishes it in
 * LoginManager. Success passes the data to processLoginResponse with type 2. Failure clears
 * pendingTempLogin and branches on LoginManager.tempLogin, which onClickTemp sets. When the flag
 * is set, the handler shows the message and restores the login UI. Otherwise, it maps error codes
 * to Facebook-related messages or retries with the bound account.
 */
package com.welvaren.sdk.base.login;

import org.json.JSONObject;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.base.util.ToastUtils;

class TempUserLoginHandler implements TempUserManager.OnTempUserLoginListener {
    final LoginManager loginManager;

    TempUserLoginHandler(LoginManager manager) {
        this.loginManager = manager;
    }
    
    @Override
    public void onLoginSuccess(JSONObject data) {
        this.loginManager.hideProgress();
        this.loginManager.processLoginResponse(2, data, null);
        // On success, the pending request is cleared only after the response has been processed.
        this.loginManager.pendingTempLogin = null;
    }
    
    @Override
    public void onLoginFail(String msg, int errorCode) {
        this.loginManager.hideProgress();
        this.loginManager.pendingTempLogin = null;
        if (LoginManager.tempLogin) {
            // The server message is preferred; the built-in text is used only when it is empty.
            String backupTmpMsg = StringUtils.isEmpty(msg)
                    ? LocalizedStrings.get("遊客登入失败，请用註冊或者用正式帐号登錄！")
                    : msg;
            ToastUtils.show(LoginManager.context, backupTmpMsg);
            // Without a dialog, only the toast is shown.
            if (LoginManager.dialog == null) {
                return;
            }
            // A hidden dialog gets the loading dialog and a state reset. A visible one has its
            // panel reset to LOGIN mode and re-enabled.
            if (!LoginManager.dialog.isShowing()) {
                this.loginManager.showLoadingDialog();
                this.loginManager.resetState();
                this.loginManager.handleLoginFailure(errorCode);
            } else if (this.loginManager.panel != null) {
                this.loginManager.panel.setMode(AccountView.LOGIN);
                this.loginManager.panel.reset();
                this.loginManager.panel.setEnabled(true);
                this.loginManager.handleLoginFailure(errorCode);
            } else {
                this.loginManager.handleLoginFailure(errorCode);
            }
        } else {
            this.loginManager.resetState();
            // Code 2003 means the account is already bound to Facebook. Codes 2002 and 2004 retry
            // with the bound target account when it is valid.
            if (errorCode == 2003) {
                ToastUtils.showError(LoginManager.context, LocalizedStrings.get("您已綁定Facebook帳號，請使用Facebook帳號登入！"));
            } else if (errorCode == 2004 || 2002 == errorCode) {
                if (this.loginManager.bindTarget == null || !this.loginManager.bindTarget.isValid()) {
                    ToastUtils.showError(LoginManager.context, LocalizedStrings.get("遊客登入失敗，請使用Facebook帳號登入！"));
                } else {
                    this.loginManager.loginWithAccount(this.loginManager.bindTarget.target, false);
                }
            } else {
                ToastUtils.showError(LoginManager.context, LocalizedStrings.get("遊客登入失敗，請使用Facebook帳號登入！"));
            }
        }
    }
}
