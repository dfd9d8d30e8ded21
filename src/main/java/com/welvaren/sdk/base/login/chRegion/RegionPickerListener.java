/*
 * Three callbacks, one for each of a region picker's cancel, back and confirm clicks.
 */
package com.welvaren.sdk.base.login.chRegion;

public interface RegionPickerListener {
	void onCancelClick();

	void onBackClick();

	void onConfirmClick();
}
