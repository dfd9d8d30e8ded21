/*
 * Handles the guest screen's buttons. Facebook sign-in and guest login both require the agreement
 * box, and guest login also needs a network check before it starts a temporary login through
 * LoginManager. The plain submit opens the protocol page.
 */
package com.welvaren.sdk.base.login;

import android.app.Activity;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.UrlParamEncoder;
import com.welvaren.sdk.base.util.ToastUtils;
import com.welvaren.sdk.base.login.protocol2.ProtocolHelper;

class GuestViewHandler implements GuestViewListener {
    final LoginManager loginManager;

    GuestViewHandler(LoginManager manager) {
        this.loginManager = manager;
    }
    
    @Override
    public void onClickFBSubmit(GuestView view) {
        if (view.isAgreementChecked()) {
            // The guest screen records request code 11 (the continue screen uses 7) before signing
            // out of Facebook and signing in again.
            LoginManager.facebookRequestCode = 11;
            WelvarenSDK.getInstance().facebookLogout();
            WelvarenSDK.getInstance().facebookSignIn((Activity) LoginManager.context, LoginManager.facebookRequestCode);
            return;
        }
        ToastUtils.show(LoginManager.context, LocalizedStrings.get("請先閱讀會員規章和隱私協議，並將其選中"));
    }
    
    @Override
    public void onClickGuestSubmit(GuestView view) {
        if (!view.isAgreementChecked()) {
            ToastUtils.show(LoginManager.context, LocalizedStrings.get("請先閱讀會員規章和隱私協議，並將其選中"));
        } else if (UrlParamEncoder.checkNetwork(LoginManager.context, false)) {
            // The background image is cleared first. The loading dialog is shown only when a
            // dialog exists and is hidden, so a null dialog just skips it.
            if (this.loginManager.background != null) {
                this.loginManager.background.setBackgroundDrawable(null);
            }
            if (LoginManager.dialog != null && !LoginManager.dialog.isShowing()) {
                this.loginManager.showLoadingDialog();
            }
            this.loginManager.loginTemporary();
        } else {
            ToastUtils.show(LoginManager.context, LocalizedStrings.get("網絡異常，請檢查網絡連接!"));
        }
    }
    
    @Override
    public void onClickSubmit(GuestView view) {
        ProtocolHelper.showProtocol(LoginManager.context, 1, null);
    }
}
