package com.welvaren.sdk.event.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.sdk.TestHost;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.event.third.AppsFlyerTracker;
import com.welvaren.sdk.event.third.FacebookTracker;
import com.welvaren.sdk.event.third.WelvarenFirebaseAnalytics;
import com.welvaren.sdk.utils.prefs.PrefsWriter;
import com.welvaren.server.AccountServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What each logger sends to the AppsFlyer, Facebook and Firebase stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class EventLoggerTest implements WelvarenDialogListener {
    /**
     * Meta-data key for the AppsFlyer dev key; when it is absent, AppsFlyer is not started.
     */
    static final String AF = "com.welvaren.appsflyer.key";
    Activity activity;
    boolean completed;

    @Before
    public void setUp() throws Exception {
        AppsFlyerTracker.initialized = false;
        set(FacebookTracker.class, null, "initialized", false);
        set(WelvarenFirebaseAnalytics.class, WelvarenFirebaseAnalytics.getInstance(), "firebaseAnalytics", null);
        set(LoginManager.class, null, "instance", null);
        set(LoginManager.class, null, "dialog", null);
        set(LoginManager.class, null, "pendingLoginRequest", null);
        set(LoginManager.class, null, "tempLogin", false);
        AppsFlyerLib.getInstance().events.clear();
        AppsFlyerLib.getInstance().devKey = null;
        AppEventsLogger.events.clear();
        FirebaseAnalytics.getInstance(null).events.clear();
        // Empty remote config defaults, so no test sees another test's keys.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(new HashMap<String, Object>());
    }

    static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        // A null target writes a static field.
        f.setAccessible(true);
        f.set(target, value);
    }

    /**
     * Callers pass meta-data as key, value pairs.
     */
    EventLogger start(EventLogger logger, String... meta) {
        activity = TestHost.start(null, meta);
        logger.init(activity);
        return logger;
    }

    static List<String> names(List<Object[]> events) {
        List<String> names = new ArrayList<String>();
        for (Object[] e : events) {
            // The first element of each recorded event is its name.
            names.add((String) e[0]);
        }
        return names;
    }

    static String af() {
        return names(AppsFlyerLib.getInstance().events).toString();
    }

    /** AppsFlyer, Facebook and Firebase event names. */
    static String sent() {
        return af() + " " + names(AppEventsLogger.events) + " " + names(FirebaseAnalytics.getInstance(null).events);
    }

    @Test
    public void initStartsTrackersAndSendsRetentionOnce() {
        activity = TestHost.start(null, AF, "af-key", "level_log", "5", "preserve_log", "1-3",
                "game_time_log", "1", "role_login_log", "0", "com.welvaren.purchaseRRR", "big_100");
        // The install time is set three days back. With preserve_log 1-3, init sends the day-3
        // retention to each tracker, and the second init adds nothing.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .firstInstallTime = System.currentTimeMillis() - 3 * 24 * 3600000L;
        EventLogger logger = new RoleCreateLogger();
        logger.init(activity);
        assertEquals("af-key", AppsFlyerLib.getInstance().devKey);
        assertEquals("[retention_3] [retention_3] [retention3]", sent());
        logger.init(activity);
        assertEquals("[retention_3] [retention_3] [retention3]", sent());
    }

    @Test
    public void basicSkipsFacebookAndNoKeySkipsAppsFlyer() throws Exception {
        // Between onExit and logMarriage the basic logger sends only a login event, and none to
        // Facebook.
        EventLogger logger = start(new BasicEventLogger(), AF, "k");
        logger.onExit(activity);
        logger.logMarriage(activity);
        assertEquals("[Login] [] [login]", sent());
        setUp();
        // Without the AF key, AppsFlyer stays uninitialised and gets nothing, while Facebook and
        // Firebase still get the login.
        logger = start(new RoleCreateLogger());
        logger.onExit(activity);
        assertFalse(AppsFlyerTracker.initialized);
        assertEquals("[] [Login] [login]", sent());
    }

    @Test
    public void publicMethodsReachTheirTrackers() throws Exception {
        EventLogger logger = start(new RoleCreateLogger(), AF, "k");
        logger.logRoleEvent(activity, "s1");
        logger.logRoleLevel(activity, "g1");
        logger.onPause(activity);
        logger.onExit(activity);
        logger.onResumeSession(activity);
        logger.onSessionEnd(activity);
        logger.onRoleEnter(activity);
        logger.logMarriage(activity);
        logger.logAppActive(activity);
        logger.logInstall(activity);
        logger.logInstall(activity);
        // install appears once per tracker though logInstall runs twice. The Firebase name drops
        // the space, underscore and hyphen, so first pay_ok-1 becomes firstpayok1.
        logger.logAnalyticsEvent("first pay_ok-1");
        assertEquals("[Finish guide, Launch, Login, Register, Login, Join Gangs, install]"
                + " [fb_mobile_tutorial_completion, Login, fb_mobile_complete_registration, Login,"
                + " Join Gangs, speak, Marry, fb_mobile_activate_app, install]"
                + " [FinishGuide, app_open, login, Register, login, JoinGangs, install, firstpayok1]", sent());
        // the basic logger keeps the server event and adds login events to the register ones
        setUp();
        // Unlike the role logger, the basic one also sends Server, and the session resume gives
        // both Register and Login.
        logger = start(new BasicEventLogger(), AF, "k");
        logger.logRoleEvent(activity, "s1");
        logger.onResumeSession(activity);
        assertEquals("[Server, Register, Login] [] [Server, Register, login]", sent());
    }

    @Test
    public void paymentUsesTheBigRAmount() throws Exception {
        // Three payments give two events per tracker, and on AppsFlyer one of them is purchaseRRR.
        EventLogger logger = start(new RoleCreateLogger(), AF, "k", "com.welvaren.purchaseRRR", "big_100");
        logger.logPayment(activity, "100", "o1");
        logger.logPayment(activity, "99.5", "o2");
        logger.logPayment(activity, "abc", "o3");
        assertEquals("[purchaseRRR, Purchase] [fb_mobile_purchase, fb_mobile_purchase] [Purchase, Purchase]", sent());
        setUp();
        // Without the purchaseRRR setting, a payment of 100 is a plain Purchase.
        logger = start(new RoleCreateLogger(), AF, "k");
        logger.logPayment(activity, "100", "o4");
        assertEquals("[Purchase] [fb_mobile_purchase] [Purchase]", sent());
    }

    @Test
    public void levelsFollowTheLevelList() throws Exception {
        // 5-10 lists the levels 5 and 10, not a range, so 4 and 9 send nothing.
        EventLogger logger = start(new RoleCreateLogger(), AF, "k", "level_log", "5-10");
        for (String level : new String[]{"4", "5", "9", "10"}) {
            logger.logThirdPartyLevelUp(activity, level);
        }
        assertEquals("[level_5, level_10] [level_5, level_10] [level5, level10]", sent());
        setUp();
        // With a list starting uk-, level 7 is sent though it isn't listed.
        logger = start(new RoleCreateLogger(), AF, "k", "level_log", "uk-5");
        logger.logThirdPartyLevelUp(activity, "7");
        assertEquals("[level_7] [level_7] [level7]", sent());
    }

    @Test
    public void roleLoginRetentionOncePerRole() {
        EventLogger logger = start(new RoleCreateLogger(), AF, "k", "role_login_log", "0");
        // Login role goes to AppsFlyer on every call, but 0D_retained goes only once per role id,
        // here for r1 and r2.
        logger.logLogin(activity, "r1", "9");
        logger.logLogin(activity, "r1", "9");
        logger.logLogin(activity, "r2", "9");
        assertEquals("[Login role, 0D_retained, Login role, Login role, 0D_retained]", af());
    }

    @Test
    public void playTimerWaitsBetweenEntries() throws Exception {
        // With game_time_log 1-3, the events fire at 60 s and at 180 s in total, the second 120 s
        // after the first.
        EventLogger logger = start(new RoleCreateLogger(), AF, "k", "game_time_log", "1-3");
        logger.startPlayTimer(activity);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofSeconds(59));
        assertEquals("[]", af());
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals("[game_time_1minute]", af());
        looper.idleFor(Duration.ofSeconds(119));
        assertEquals("[game_time_1minute]", af());
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals("[game_time_1minute, game_time_3minute]", af());
        setUp();
        // Neither uk-1 nor an empty list sends a play-time event within five minutes.
        logger = start(new RoleCreateLogger(), AF, "k", "game_time_log", "uk-1");
        logger.startPlayTimer(activity);
        looper.idleFor(Duration.ofMinutes(5));
        assertEquals("[]", af());
        setUp();
        logger = start(new RoleCreateLogger(), AF, "k", "game_time_log", "");
        logger.startPlayTimer(activity);
        looper.idleFor(Duration.ofMinutes(5));
        assertEquals("[]", af());
    }

    @Test
    public void createRoleOncePerStoredFlag() throws Exception {
        AccountServer server = new AccountServer(0, 3600000);
        try {
            activity = TestHost.start(server, AF, "k");
            EventLogger logger = new RoleCreateLogger();
            logger.init(activity);
            // no user logged in: no suid, no flag
            logger.onLoginSuccess(activity, "r0");
            // A guest login gives the logger a user to key its stored flag on.
            PrefsWriter.putBoolean(activity, "ssjj_protocol", "has_show", true);
            LoginManager.getInstance().login(activity, this);
            TestHost.idle();
            TestHost.click("遊客登入");
            TestHost.waitFor("繼續遊戲").performClick();
            for (int n = 0; n < 125 && !completed; n++) {
                TestHost.step();
            }
            assertTrue(completed);
            // Facebook and Firebase get Create role on all three calls, including the one before
            // login. AppsFlyer gets it once, since the second r1 call finds the flag already
            // stored.
            logger.onLoginSuccess(activity, "r1");
            logger.onLoginSuccess(activity, "r1");
            assertEquals("[Create role] [Create role, Create role, Create role]"
                    + " [CreateRole, CreateRole, CreateRole]", sent());
        } finally {
            server.stop();
        }
    }

    @Test
    public void remoteConfigSendsTrueKeys() {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("churn", "true");
        values.put("whale", "false");
        // Only the key whose value is "true" is sent, to Firebase as churn_result.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
        start(new RoleCreateLogger(), AF, "k");
        assertEquals("[] [] [churn_result]", sent());
    }

    @Override
    public void onComplete(Bundle values) {
        completed = true;
    }

    @Override
    public void onError(DialogError error) {
    }

    @Override
    public void onCancel() {
    }
}
