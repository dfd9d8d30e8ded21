/*
 * Runs after a view-switch animation ends. It hides the outgoing view and shows the LoginView
 * stored as the incoming view's tag, which must hold a LoginView.
 */
package com.welvaren.sdk.base.login;

import android.view.View;

class NextViewThread extends Thread {
	final ViewSwitchAnimationListener listener;

	NextViewThread(ViewSwitchAnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.viewCur.setVisibility(View.GONE);
		LoginView nextView = (LoginView) listener.viewNext.getTag();
		listener.loginManager.showView(nextView);

	}
}
