/*
 * Builds the region page with a title and confirm, cancel and back buttons, and forwards each
 * click to the matching RegionPickerListener method. The page itself holds no selection state.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.login.chRegion.RegionPickerListener;

/**
 * The region page: confirm, cancel or back.
 */
class RegionView extends LoginView {
	private final RegionPickerListener listener;
	final Button confirmButton;
	final Button cancelButton;
	final Button backButton;

	RegionView(Context context, RegionPickerListener listener) {
		super(context);
		this.listener = listener;
		addText(LocalizedStrings.get("選擇地區"));
		confirmButton = addButton(LocalizedStrings.get("確定"));
		cancelButton = addButton(LocalizedStrings.get("取消"));
		backButton = addButton(LocalizedStrings.get("返回"));
	}

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
			listener.onConfirmClick();
		} else if (v == cancelButton) {
			listener.onCancelClick();
		} else if (v == backButton) {
			listener.onBackClick();
		}
	}
}
