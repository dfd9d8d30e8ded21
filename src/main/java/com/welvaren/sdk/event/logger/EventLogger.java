/*
 * Fans analytics events out to AppsFlyer, Facebook and Firebase, driven by dash-separated lists
 * read through UrlParamEncoder. init must run first: it fills the list fields that startPlayTimer,
 * logThirdPartyLevelUp, logRetention and logPayment read, starts the trackers, then sends any
 * install-day retention event. One-off events are guarded by boolean flags in the "welvaren_Log"
 * preferences, and first-login times per role live in "sp_third_log". The play-time timer hands
 * off to GameTimeTask, which reads gameTimeList and calls back into scheduleGameTime and
 * logAllEvents.
 */
package com.welvaren.sdk.event.logger;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.welvaren.sdk.UrlParamEncoder;
import com.welvaren.sdk.event.CurrencyConfig;
import com.welvaren.sdk.event.log.EventLog;
import com.welvaren.sdk.event.third.AppsFlyerTracker;
import com.welvaren.sdk.event.third.FacebookTracker;
import com.welvaren.sdk.event.third.WelvarenFirebaseAnalytics;
import com.welvaren.sdk.util.CommonUtils;
import com.welvaren.sdk.utils.prefs.PrefsReader;
import com.welvaren.sdk.utils.prefs.PrefsWriter;
import com.welvaren.sdk.utils.tools.InstallInfo;
import com.welvaren.sdk.util.common.LogHelper;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.utils.tools.TimeUtil;

import java.util.Date;

public abstract class EventLogger {

    /**
     * Filled by init from the config strings; each stays null when its setting is absent, and the
     * feature that reads it then sends nothing or, for bigRAmount, treats every payment as plain.
     */
    private String[] levelQueue = null;
    /**
     * Package-private because GameTimeTask reads the next entry from it each time a timer fires.
     */
    String[] gameTimeList = null;
    private String[] preserveDays = null;
    private String[] roleLoginTimes = null;
    private String bigRAmount = null;
    private String pendingValue = null;

    private String joinKey(String key,String id){
        return key+"_"+id;
    }

    //等待配置的分钟数后打玩游戏时长点，再接着安排下一个时间点
    void scheduleGameTime(Context context,String time,int index){
        // Each entry must be an integer string; Integer.valueOf throws on anything else, including
        // "uk", which startPlayTimer filters out only at index 0.
        int m = Integer.valueOf(time);
        int wait = index > 0 ? m - Integer.valueOf(gameTimeList[index - 1]) : m;
        LogHelper.log("此次需要等待的时间为" + wait + "分钟");
        // The delay is the minutes since the previous entry times 60000, counted from this call,
        // so "10-30" waits 10 then 20 minutes. new Handler() binds to the calling thread's
        // Looper, so this must run on a thread that has one.
        new Handler().postDelayed(new GameTimeTask(this,time,context,index),wait*60000L);
    }

    private String firstLoginKey(String id){
        return "sp_first_log_time_"+id;
    }

    /**
     * Sends eName through logAllEvents only while the flag existKey in "welvaren_Log" is unset,
     * then sets it, so each key fires at most once until that preference data is cleared.
     */
    private void logOnce(Context context,String eName,String existKey){
        boolean exist = PrefsReader.getBoolean(context, "welvaren_Log", existKey, false);
        if(!exist){
            logAllEvents(context,eName);
            EventLog.info("打印留存事件:"+eName);
            PrefsWriter.putBoolean(context, "welvaren_Log", existKey, true);
        }else{
            EventLog.info("已经打过改留存事件");
        }
    }

    private void recordFirstLogin(Context context,String id) {
        String key = firstLoginKey(id);
        long storedTime = PrefsReader.getLong(context, "sp_third_log", key, -1);
        // Both the -1 default and a stored 0 count as no record, so the first call for a role
        // stores the current time and later calls keep it.
        if (storedTime < 1) {
            long now = CommonUtils.currentTimeMillis();
            PrefsWriter.putLong(context, "sp_third_log", key, now);
            Log.i("WelvarenMedia", "缓存首次角色登陆时间:" + now);
        } else {
            Log.i("WelvarenMedia", "非首次角色登录:");
        }
    }

    /**
     * Days are whole 24-hour periods since the role's first recorded login, rounded down: a role
     * first seen 50 hours ago gives day 2, and if "2" is in roleLoginTimes the event "2D_retained"
     * is sent once under the key "2D_retained_<roleId>".
     */
    private void logRetention(Context context,String roleId){
        // Runs before the read below so that a stored time exists even on the role's first login.
        recordFirstLogin(context,roleId);
        long now = TimeUtil.now();
        long firstLoginTime = PrefsReader.getLong(context, "sp_third_log", firstLoginKey(roleId), 0);
        long distance = now - firstLoginTime;
        int day = (int) (distance / (1000 * 60 * 60 * 24));
        EventLog.info("调用登录留存打点");

        EventLog.info("roleId:" + roleId + ",firstLoginTime:"+firstLoginTime+",daysFromInstall:" + day);

        if (roleLoginTimes != null && roleLoginTimes.length > 0) {
            boolean match = false;
            for (int i = 0; i < roleLoginTimes.length; i++) {
                // Entries are compared as text, so "02" never matches day 2.
                if (roleLoginTimes[i].equalsIgnoreCase("" + day)) {
                    match = true;
                    break;
                }
            }

            if(match){
                String eName = day + "D_retained";
                String existKey = joinKey(eName,roleId);
                logOnce(context,eName,existKey);
            }
        }else{
            EventLog.error("配置的角色留存为空，不打角色留存");
        }
    }

    private void loadConfigs(Context context) {
        CurrencyConfig.getInstance().init(context);
        loadLevelQueue(context);
        loadPreserveQueue(context);
        loadGameTimes(context);
        loadRoleLoginTimes(context);
        loadBigRAmount(context);
    }

    /**
     * Days since install are counted the same way, rounded down; installed 26 hours ago gives day
     * 1, and an entry "1" sends "retention_1" once. Entries that are not integers are skipped by
     * the empty catch, and the event name and flag key use the raw entry text.
     */
    private void logPreserveDays(Context context) {
        long install = InstallInfo.getInstallTime(context);
        Date date = new Date();
        long distance = date.getTime() - install;//记录了日期距离
        int day = (int) (distance / (1000 * 60 * 60 * 24));

        if (preserveDays != null && preserveDays.length > 0) {
            for (int i = 0; i < preserveDays.length; i++) {
                String d = preserveDays[i];
                try {
                    int n = Integer.valueOf(d);
                    if (n == day) {
                        String eName = "retention_" + d;
                        logOnce(context,eName,"retention_"+d);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    private void loadLevelQueue(Context context) {
        String queue = UrlParamEncoder.getParam(context,"level_log");//获取等级队列参数
        LogHelper.log("等级队列为：" + queue);
        // Only null is rejected, so an empty setting splits into one empty entry and
        // logThirdPartyLevelUp then matches only an empty level.
        if (queue != null) {
            try {
                levelQueue = queue.split("-");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadBigRAmount(Context context){
        String purchaseRRR = UrlParamEncoder.getParam(context,"com.welvaren.purchaseRRR");
        EventLog.info("打点大R日志的金额：" + purchaseRRR);
        if (!CommonUtils.isEmpty(purchaseRRR)) {
            try {
                // The threshold is the second underscore-separated segment: "a_500" gives "500".
                // Without an underscore the index throws, the catch swallows it and bigRAmount
                // stays null.
                bigRAmount = purchaseRRR.split("_")[1];
            } catch (Exception e) {
            }
        }
    }

    private void loadRoleLoginTimes(Context context){
        String rlRetention = UrlParamEncoder.getParam(context,"role_login_log");
        EventLog.info("角色登录留存时间表：" + rlRetention);
        if (!CommonUtils.isEmpty(rlRetention)) {
            try {
                roleLoginTimes = rlRetention.split("-");
            } catch (Exception e) {
            }
        }
    }

    private void loadPreserveQueue(Context context) {
        String queue = UrlParamEncoder.getParam(context,"preserve_log");
        LogHelper.log("留存队列：" + queue);
        if (!StringUtils.isEmpty(queue)) {
            try {
                preserveDays = queue.split("-");
            } catch (Exception e) {
            }
        }
    }

    private void loadGameTimes(Context context) {
        String gameTime = UrlParamEncoder.getParam(context,"game_time_log");
        EventLog.info("获取的时间列表："+gameTime);
        if (!CommonUtils.isEmpty(gameTime)) {
            gameTimeList = gameTime.split("-");
        }
    }

    //加载配置，初始化第三方，打留存点
    public void init(Context context){
        // Order matters: configs must be loaded before logPreserveDays reads preserveDays, and the
        // trackers must be initialized before it can send events through them.
        loadConfigs(context);
        initThirdParty(context);
        logPreserveDays(context);
    }

    public void logRoleEvent(Context context,String valueChange){
        // Null input returns before any tracker is called.
        if (context == null || valueChange == null) return;
        FacebookTracker.getInstance().trackServer(context, valueChange);
        AppsFlyerTracker.getInstance().trackServer(context, valueChange);
        WelvarenFirebaseAnalytics.getInstance().logServer(valueChange);
    }

    //充值打点
    public void logPayment(Context context,String money,String orderId){
        // Firebase and Facebook receive every payment; AppsFlyer gets one of two purchase events
        // below.
        WelvarenFirebaseAnalytics.getInstance().logPurchase(money, orderId);
        FacebookTracker.getInstance().trackPurchase(context, money, orderId);
        try {
            // Without a bigRAmount every payment is a plain purchase. If either value is not a
            // number, the exception is swallowed and no AppsFlyer purchase is sent. Firebase and
            // Facebook have already been called by then. An amount equal to the threshold counts
            // as big.
            if (bigRAmount != null && Double.parseDouble(money) >= Double.parseDouble(bigRAmount)) {
                AppsFlyerTracker.getInstance().trackBigRPurchase(context, money, orderId);
                EventLog.info("打点大R事件："+money+",orderId :"+orderId);
            } else {
                AppsFlyerTracker.getInstance().trackPurchase(context, money, orderId);
                EventLog.info("打点普通充值事件："+money+",orderId:"+orderId);
            }
        } catch (Exception e) {

        }
    }

    //普通事件函数
    public void logAnalyticsEvent(String eventName){
        WelvarenFirebaseAnalytics.getInstance().logCustomEvent(eventName);
    }

    //第三方打点初始化
    protected void initThirdParty(Context context){
        // The base setup starts all three trackers; an empty AppsFlyer key skips only AppsFlyer.
        String key = UrlParamEncoder.getParam(context,"com.welvaren.appsflyer.key");
        WelvarenFirebaseAnalytics.getInstance().init(context);
        FacebookTracker.getInstance().init(context);
        if(!CommonUtils.isEmpty(key)){
            AppsFlyerTracker.getInstance().init(context, key);
        }else{
            EventLog.error("AF Key 配置错误");
        }

    }

    /**
     * Sends create-role events to all three trackers on every call; RoleCreateLogger narrows the
     * AppsFlyer part.
     */
    public void onLoginSuccess(Context context,String roleId){
        WelvarenFirebaseAnalytics.getInstance().logCreateRole();
        AppsFlyerTracker.getInstance().trackCreateRole(context);
        FacebookTracker.getInstance().trackCreateRole(context, roleId);
    }

    public void logLogin(Context context,String roleId,String level){
        // A null roleId or context returns before any event, including the retention check.
        if (roleId == null||context == null) {
            return;
        }
        AppsFlyerTracker.getInstance().trackLoginRole(context, roleId,level);
        FacebookTracker.getInstance().trackLoginRole(context, roleId,level);
        WelvarenFirebaseAnalytics.getInstance().logLoginRole(roleId,level);
        logRetention(context,roleId);
    }

    public void logInstall(Context context){
        // Guarded by the "install_log" flag so install is sent once; the flag is written only
        // after the events have gone out.
        if (!PrefsReader.getBoolean(context, "welvaren_Log", "install_log", false)) {
            logAllEvents(context,"install");
            PrefsWriter.putBoolean(context, "welvaren_Log", "install_log", true);
        }
    }

    public void logRoleLevel(Context context,String level){
        WelvarenFirebaseAnalytics.getInstance().logFinishGuide(level);
        AppsFlyerTracker.getInstance().trackFinishGuide(context, level);
        FacebookTracker.getInstance().trackTutorialCompletion(context, level);
    }


    /**
     * Sends an AppsFlyer launch and a Firebase app-open event; Facebook is not called here.
     */
    public void onPause(Context context){
        AppsFlyerTracker.getInstance().trackLaunch(context);
        WelvarenFirebaseAnalytics.getInstance().logAppOpen();
    }

    //角色等级升级打点
    public void logThirdPartyLevelUp(Context context,String level){
        // A first entry of "uk" in any case sends every level; otherwise only levels equal to an
        // entry are sent, so "10-20-30" sends level 20 but not 25. A level listed twice is sent
        // twice, and level must not be null on the matching path.
        if (levelQueue != null && levelQueue.length > 0) {
            if ("uk".equalsIgnoreCase(levelQueue[0])) {
                EventLog.info("打第三方角色升级日志：" + level);
                AppsFlyerTracker.getInstance().trackLevel(context,level);
                FacebookTracker.getInstance().trackLevelUp(context, level);
                WelvarenFirebaseAnalytics.getInstance().logLevelEvent(level);
            } else {
                for (int i = 0; i < levelQueue.length; i++) {
                    if (level.equalsIgnoreCase(levelQueue[i])) {
                        EventLog.info("打第三方角色升级日志：" + level);
                        AppsFlyerTracker.getInstance().trackLevel(context,level);
                        FacebookTracker.getInstance().trackLevelUp(context, level);
                        WelvarenFirebaseAnalytics.getInstance().logLevelEvent(level);
                    }
                }
            }
        } else {
            EventLog.info("不需要打点第三方角色升级日志" + level);
        }
    }

    /**
     * Sends login events to all three trackers.
     */
    public void onExit(Context context){
        WelvarenFirebaseAnalytics.getInstance().logLogin();
        AppsFlyerTracker.getInstance().trackLogin(context);
        FacebookTracker.getInstance().trackLogin(context);
    }


    /**
     * The single path that once-only and play-time events take: AppsFlyer, then Facebook, then
     * Firebase, each with the same event name.
     */
    public void logAllEvents(Context context,String eventName){
        logThirdPartyFirst(context,eventName);
        logThirdPartyEvent(context,eventName);
        logAnalyticsEvent(eventName);
    }

    /**
     * Sends register events to all three trackers; both subclasses call this first and then add
     * login events.
     */
    public void onResumeSession(Context context){
        WelvarenFirebaseAnalytics.getInstance().logRegister();
        AppsFlyerTracker.getInstance().trackRegister(context);
        FacebookTracker.getInstance().trackRegistration(context);
    }

    public void logThirdPartyEvent(Context context,String eventName){
        FacebookTracker.getInstance().trackEvent(context,eventName);
    }

    public void onSessionEnd(Context context){
        WelvarenFirebaseAnalytics.getInstance().logJoinGangs();
        AppsFlyerTracker.getInstance().trackJoinGangs(context);
        FacebookTracker.getInstance().trackJoinGangs(context);
    }

    public void logThirdPartyFirst(Context context,String eventName){
        AppsFlyerTracker.getInstance().trackEvent(context, eventName);
    }

    //开始计时，按配置的时间列表打玩游戏时长点
    public void startPlayTimer(Context context){
        // Does nothing when no list is configured or its first entry is "uk"; each call starts its
        // own chain of timers, so calling it twice sends each play-time event twice.
        if (gameTimeList != null && gameTimeList.length > 0) {//获取的到时间列表
            if (!"uk".equalsIgnoreCase(gameTimeList[0])) {
                LogHelper.log("开始计算用户玩游戏时间");
                scheduleGameTime(context,gameTimeList[0],0);
            }
        }
    }

    public void onRoleEnter(Context context){
        FacebookTracker.getInstance().trackSpeak(context);
    }

    public void logMarriage(Context context){
        Log.i("eventLog","执行已经结婚打点...");
        FacebookTracker.getInstance().trackMarry(context);
    }

    public void logAppActive(Context context){
        if(context != null){
            // A null context is ignored.
            FacebookTracker.getInstance().activateApp(context);
        }
    }

}
