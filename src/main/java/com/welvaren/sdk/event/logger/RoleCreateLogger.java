/*
 * Variant of EventLogger that sends the AppsFlyer create-role event only when a pending flag for
 * the logged-in user is set, adds login events to all three trackers after the base session-resume
 * events, and sends no server events at all. The per-user flag lives in the "create_role"
 * preferences, keyed by the user's suid.
 */
package com.welvaren.sdk.event.logger;

import android.content.Context;

import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.event.third.AppsFlyerTracker;
import com.welvaren.sdk.event.third.FacebookTracker;
import com.welvaren.sdk.event.third.WelvarenFirebaseAnalytics;
import com.welvaren.sdk.utils.prefs.PrefsReader;
import com.welvaren.sdk.utils.prefs.PrefsWriter;
import com.welvaren.sdk.util.common.LogHelper;
import com.welvaren.sdk.base.util.StringUtils;

public class RoleCreateLogger extends EventLogger {

    /**
     * Returns true only when suid is non-empty and its pending flag is true, clearing the flag
     * first so the next call returns false. The new-user and existing-user branches behave the
     * same way; isNewUser only changes the log text.
     */
    private boolean shouldTrackCreateRole(Context context){
        String suid = LoginManager.getInstance().getCurrentUser().suid;
        String isNewUser = LoginManager.getInstance().getCurrentUser().isNewUser;
        if(StringUtils.isNotEmpty(suid)){
            boolean createRolePending = PrefsReader.getBoolean(context, "create_role",suid, false);
            if(!"0".equals(isNewUser)){//是新用户
                if(createRolePending){
                    PrefsWriter.putBoolean(context, "create_role", suid, false);
                    LogHelper.log("这是新用户 需要发送AF CreateRole事件 suid:"+suid+",isNewUser:"+isNewUser);
                    return true;
                }
            }else{//是老用户
                if(createRolePending){
                    PrefsWriter.putBoolean(context, "create_role", suid, false);
                    LogHelper.log("这是老用户 并且 需要发送AF CreateRole事件 suid:"+suid+",isNewUser:"+isNewUser);
                    return true;
                }
            }
            LogHelper.log("这个账号发送过AF CreateRole事件 suid:"+suid + "isNewUser:" + isNewUser);
        }
        return false;
    }

    @Override
    public void onLoginSuccess(Context context,String roleId){
        WelvarenFirebaseAnalytics.getInstance().logCreateRole();
        FacebookTracker.getInstance().trackCreateRole(context, roleId);
        // Firebase and Facebook always get the create-role event; AppsFlyer gets it only when a
        // pending flag is consumed.
        if(shouldTrackCreateRole(context)){
            AppsFlyerTracker.getInstance().trackCreateRole(context);
        }
    }

    @Override
    public void onResumeSession(Context context) {
        super.onResumeSession(context);
        AppsFlyerTracker.getInstance().trackLogin(context);
        WelvarenFirebaseAnalytics.getInstance().logLogin();
        FacebookTracker.getInstance().trackLogin(context);
    }


    //重写以屏蔽父类打点
    @Override
    public void logRoleEvent(Context context, String valueChange) {
    }

}
