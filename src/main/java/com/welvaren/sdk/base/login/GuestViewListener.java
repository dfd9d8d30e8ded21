/*
 * GuestViewHandler implements these; only onClickSubmit skips the agreement check.
 */
package com.welvaren.sdk.base.login;

interface GuestViewListener {
	void onClickFBSubmit(GuestView view);

	void onClickGuestSubmit(GuestView view);

	void onClickSubmit(GuestView view);
}
