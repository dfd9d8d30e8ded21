/*
 * Animation listener for switching login views that acts only when the animation ends. It posts a
 * NextViewThread to the manager's uiHandler, which hides the current view and shows the next one.
 */
package com.welvaren.sdk.base.login;

import android.view.View;
import android.view.animation.Animation;

class ViewSwitchAnimationListener implements Animation.AnimationListener {
	final LoginManager loginManager;
	final View viewCur;
	final View viewNext;

	ViewSwitchAnimationListener(LoginManager manager, View viewCur, View viewNext) {
		this.loginManager = manager;
		this.viewCur = viewCur;
		this.viewNext = viewNext;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Posting defers the view swap to a later pass of the handler's message loop rather than
		// running it inside the animation callback.
		loginManager.uiHandler.post(new NextViewThread(this));

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
