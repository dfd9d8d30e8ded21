/*
 * Specializes EventLogger so that third-party setup starts only Firebase and AppsFlyer, without
 * the Facebook init the base class performs, and adds AppsFlyer and Firebase login events after
 * the base session-resume events.
 */
package com.welvaren.sdk.event.logger;

import android.content.Context;

import com.welvaren.sdk.UrlParamEncoder;
import com.welvaren.sdk.event.log.EventLog;
import com.welvaren.sdk.event.third.AppsFlyerTracker;
import com.welvaren.sdk.event.third.WelvarenFirebaseAnalytics;
import com.welvaren.sdk.util.CommonUtils;

/**
 * 极简模式event
 * 极简模式不初始化Facebook打点，只初始化firebase和af
 */

public class BasicEventLogger extends EventLogger{

    @Override
    protected void initThirdParty(Context context) {
        String key = UrlParamEncoder.getParam(context,"com.welvaren.appsflyer.key");
        WelvarenFirebaseAnalytics.getInstance().init(context);
        // Firebase has already started by this point, so an empty AppsFlyer key skips only
        // AppsFlyer and logs an error.
        if(!CommonUtils.isEmpty(key)){
            AppsFlyerTracker.getInstance().init(context, key);
        }else{
            EventLog.error("AF Key 配置错误");
        }
    }

    @Override
    public void onResumeSession(Context context) {
        // The base call sends register events to all three trackers first.
        super.onResumeSession(context);
        AppsFlyerTracker.getInstance().trackLogin(context);
        WelvarenFirebaseAnalytics.getInstance().logLogin();
    }

}
