package com.welvaren.sdk.base.login.protocol;

import android.view.View;

/**
 * The protocol view's one listener: the title and policy images open the policy text; agree and
 * disagree tell the AgreeListener, if one is set, and close the view.
 */
class PrivacyPolicyClickListener implements View.OnClickListener {
	final ProtocolView owner;

	PrivacyPolicyClickListener(ProtocolView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (v == owner.protocolTitleView || v == owner.protocolDescribeView) {
			new UserProtocolDialog().open(owner.context, "");
		} else if (v == owner.agreeButton) {
			if (owner.listener != null) {
				owner.listener.onAgree();
			}
			owner.dismiss();
		} else if (v == owner.disagreeButton) {
			if (owner.listener != null) {
				owner.listener.onDisagree();
			}
			owner.dismiss();
		}
	}
}
