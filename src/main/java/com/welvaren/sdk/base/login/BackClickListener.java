/*
 * Dialog button handler that records the pwd_07 statistics event and then dismisses the dialog.
 * The held LoginManager is not used by the click.
 */
package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

import com.welvaren.sdk.StatsReporter;

class BackClickListener implements DialogInterface.OnClickListener {
	final LoginManager loginManager;

	BackClickListener(LoginManager manager) {
		loginManager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		StatsReporter.report(LoginManager.context, "pwd_07",
				"pwd_hint_back_btn_clicked", "");
		dialog.dismiss();
	}
}
