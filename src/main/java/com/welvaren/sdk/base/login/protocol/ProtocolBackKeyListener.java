/*
 * Throttles the back key using the static timestamp ProtocolDialog.lastKeyTime.
 */
package com.welvaren.sdk.base.login.protocol;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * listen to android back button.
 *
 */
final class ProtocolBackKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// E.g. with the stamp at 5000, a press at 6200 is consumed and restamps to 6200. A
			// press at 6500 then returns false, so the dialog's own back handling runs.
			if(System.currentTimeMillis() - ProtocolDialog.lastKeyTime >= 1000){
				ProtocolDialog.lastKeyTime = System.currentTimeMillis();
				return true;
			}
		}
		return false;
	}
}
