/*
 * Gates the protocol prompt on a stored boolean. When it is true, checkProtocol reports agreement
 * at once. Otherwise it shows a type-2 ProtocolView, whose answer ProtocolCallback saves back.
 */
package com.welvaren.sdk.base.login.protocol2;

import android.content.Context;

import com.welvaren.sdk.base.login.protocol.AgreeListener;
import com.welvaren.sdk.base.login.protocol.ProtocolView;
import com.welvaren.sdk.utils.prefs.PrefsReader;
import com.welvaren.sdk.utils.prefs.PrefsWriter;

public class ProtocolHelper {
	public static void showProtocol(Context context, int type, AgreeListener listener){
		ProtocolView pview = new ProtocolView(context, type);
		pview.setListener(listener);
		pview.show();
	}
	
	public static void checkProtocol(Context context, AgreeListener listener){
		if(isProtocolShown(context)){
			if(listener != null){
				listener.onAgree();
			}
			// Rewrites true, the value just read, so the flag stays set.
			saveProtocolShown(context, true);
			return;
		}
		ProtocolCallback callback = new ProtocolCallback(listener, context);
		showProtocol(context, 2, callback);
	}
	
	private static boolean isProtocolShown(Context context){
		// Reads key has_show from preference file ssjj_protocol. The default false makes a first
		// run show the prompt.
		return PrefsReader.getBoolean(context, "ssjj_protocol", "has_show", false);
	}
	
	static void saveProtocolShown(Context context, boolean isAgree){
		PrefsWriter.putBoolean(context, "ssjj_protocol", "has_show", isAgree);
	}
}
