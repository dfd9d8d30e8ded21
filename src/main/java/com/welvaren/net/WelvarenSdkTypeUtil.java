package com.welvaren.net;

import com.welvaren.sdk.UrlParamEncoder;
import com.welvaren.sdk.base.login.LoginManager;

public class WelvarenSdkTypeUtil {

    /**
     * The meta-data com.welvaren.aof of the game that started the SDK; false when absent.
     */
    public static boolean getIsAOFSdk() {
        return Boolean.parseBoolean(UrlParamEncoder.getParam(LoginManager.context, "com.welvaren.aof"));
    }
}
