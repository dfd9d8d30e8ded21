/*
 * Click handler that dismisses its owning UserProtocolDialog only when the clicked view is that
 * dialog's closeImage.
 */
package com.welvaren.sdk.base.login.protocol;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final UserProtocolDialog owner;
	
	CloseClickListener(UserProtocolDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (v == owner.closeImage) {
			owner.dismissDialog();
		} 
	}
}
