/*
 * Throttles the back key using the timestamp shared through UserProtocolDialog.lastKeyTime.
 */
package com.welvaren.sdk.base.login.protocol;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * listen to android back button.
 * 
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A press at least 1000 ms after the last stamp is consumed and restamps the time. A
			// second press inside that window returns false and falls through to the dialog.
			if(System.currentTimeMillis() - UserProtocolDialog.lastKeyTime >= 1000){
				UserProtocolDialog.lastKeyTime = System.currentTimeMillis();
				return true;
			}
		}
		return false;
	}
}
