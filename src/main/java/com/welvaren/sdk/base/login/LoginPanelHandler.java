/*
 * Handles the login panel, which only performs register-and-bind. After the agreement, name and
 * password checks, it builds a REGISTER_BIND LoginTag with the bound user and suid and starts it
 * through LoginManager, but only when the current account is logged in and can be bound. Action 12
 * opens the protocol page ahead of the agreement check.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.base.util.ToastUtils;
import com.welvaren.sdk.base.login.protocol2.ProtocolHelper;

class LoginPanelHandler implements LoginPanelListener {
    final LoginManager loginManager;

    LoginPanelHandler(LoginManager manager) {
        this.loginManager = manager;
    }
    
    public void onClickSubmit(LoginPanel panel, int action, String name, String psw) {
        String message = null;
        LoginManager.LoginTag tag = null;
        if (action == 12) {
            ProtocolHelper.showProtocol(LoginManager.context, 1, null);
        } else if (panel.isAgreementChecked()) {
            if (StringUtils.isEmpty(name)) {
                ToastUtils.show(LoginManager.context, LocalizedStrings.get("請輸入用戶名或郵箱"));
                panel.nameView.editText.requestFocus();
            } else if (StringUtils.isEmpty(psw)) {
                ToastUtils.show(LoginManager.context, LocalizedStrings.get("請輸入密碼"));
                panel.pswView.editText.requestFocus();
            } else if (this.loginManager.isPasswordValid(psw)) {
                this.loginManager.hideKeyboard(panel.pswView.editText);
                LoginManager.LoginTag tag2 = this.loginManager.new LoginTag();
                tag2.name = name;
                tag2.psw = psw;
                tag2.action = AccountView.REGISTER_BIND;
                message = LocalizedStrings.get("註冊並綁定中...");
                // A missing login or an account that cannot be bound clears the message and leaves
                // tag null, so no progress is shown and no request starts.
                if (!this.loginManager.getBindInfo().isLoggedIn()) {
                    ToastUtils.show(LoginManager.context, LocalizedStrings.get("請先登錄"));
                    message = null;
                } else if (this.loginManager.getBindInfo().isBindable()) {
                    tag2.game_user = this.loginManager.getBindInfo().user;
                    tag2.need_bind = "1";
                    tag2.game_bind_suid = this.loginManager.getBindInfo().suid;
                    tag = tag2;
                } else {
                    ToastUtils.show(LoginManager.context, LocalizedStrings.get("該賬號無需綁定"));
                    message = null;
                }
                // Message and tag are set or left null together, so the progress appears only when
                // a request actually starts.
                if (message != null) {
                    this.loginManager.showProgress(message);
                }
                if (tag != null) {
                    this.loginManager.startLoginWithTag(tag);
                }
            } else {
                ToastUtils.show(LoginManager.context, LocalizedStrings.get("請輸入6-32位密碼（不包含空格）"));
                panel.pswView.editText.requestFocus();
            }
        } else {
            ToastUtils.show(LoginManager.context, LocalizedStrings.get("請先閱讀會員規章和隱私協議，並將其選中"));
        }
    }
    
    /**
     * Returns to the previous page without any checks.
     */
    public void onBackClick() {
        this.loginManager.goBack();
    }
}
