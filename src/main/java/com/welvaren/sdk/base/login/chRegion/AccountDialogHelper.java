/*
 * Shows the no-account dialog for a non-null context. The conditional variant shows it only after
 * three or more creation failures and when the SDK type check returns true.
 */
package com.welvaren.sdk.base.login.chRegion;

import android.content.Context;

import com.welvaren.net.WelvarenSdkTypeUtil;
import com.welvaren.sdk.base.login.chRegion.view.NoAccountDialog;
import com.welvaren.sdk.log.SdkLog;

public class AccountDialogHelper {

	public static void showNoAccountDialog(Context context) {
		if (context != null) {
			SdkLog.log("pop no Account dialog");
			NoAccountDialog dialog = new NoAccountDialog(context);
			dialog.show();
		}
	}
	
	public static void showNoAccountDialogIfNeeded(Context context, int createFailTimes){
		// A null context or a failure count of 0 to 2 skips the dialog, e.g. a count of 2 shows
		// nothing.
		if(context != null && createFailTimes >= 3 && WelvarenSdkTypeUtil.getIsAOFSdk()){
			showNoAccountDialog(context);
		}
	}
}
