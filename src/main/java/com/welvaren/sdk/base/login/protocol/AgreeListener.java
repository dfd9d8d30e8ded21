/*
 * Two-method callback through which ProtocolHelper and ProtocolCallback report agreement or
 * refusal.
 */
package com.welvaren.sdk.base.login.protocol;

public interface AgreeListener {
	public void onAgree();
	public void onDisagree();
}
