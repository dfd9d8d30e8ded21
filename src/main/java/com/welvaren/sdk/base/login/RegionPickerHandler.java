/*
 * Region picker callbacks. Cancel, back and confirm each just close the manager's dialog, and
 * confirming passes no selection onward.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.login.chRegion.RegionPickerListener;

/**
 * 地区选择显示的listener
 */
class RegionPickerHandler implements RegionPickerListener {

    final LoginManager loginManager;

    RegionPickerHandler(LoginManager manager) {
		loginManager = manager;
	}

    @Override
    public void onCancelClick() {
        loginManager.closeDialog();
    }

    @Override
    public void onBackClick() {
        loginManager.closeDialog();
    }

    @Override
    public void onConfirmClick() {
        loginManager.closeDialog();
    }
}
