/*
 * Back button on the login pages: records a stats event when in register or password-reset mode,
 * logs the click and returns to the previous page through LoginManager.goBack.
 */
package com.welvaren.sdk.base.login;

import android.view.View;

import com.welvaren.sdk.StatsReporter;
import com.welvaren.sdk.base.util.Logger;

class PageBackClickListener implements View.OnClickListener {
    final LoginManager loginManager;

    PageBackClickListener(LoginManager manager) {
        this.loginManager = manager;
    }
    
    @Override
    public void onClick(View v) {
        if (LoginManager.mode == AccountView.REGISTER) {
            StatsReporter.report(LoginManager.context, "reg_06", "reg_select_click_back", "");
        } else if (LoginManager.mode == AccountView.PASSWORD) {
            StatsReporter.report(LoginManager.context, "pwd_04", "pwd_back_btn_clicked", "");
        }
        Logger.log(LoginManager.TAG, "onClickBack");
        this.loginManager.goBack();
    }
}
