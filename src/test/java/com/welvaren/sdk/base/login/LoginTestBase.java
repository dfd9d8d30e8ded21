/*
 * Shared fixture for the login tests. Before each test it clears LoginManager's static state,
 * starts the account server and an Activity on it, and takes a new manager; after each test the
 * server stops. Subclasses act as the game's listener, so each callback lands in told as "complete
 * <user_name>", "error <code>" or "cancel". The Bundle of the latest completion is kept in result.
 */
package com.welvaren.sdk.base.login;

import android.app.Activity;
import android.os.Bundle;

import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.sdk.TestHost;
import com.welvaren.sdk.base.data.UserAccount;
import com.welvaren.sdk.utils.prefs.PrefsWriter;
import com.welvaren.server.AccountServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A fresh LoginManager, the account server stand-in and a game Activity for each test; told holds
 * what the game's listener heard.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LoginTestBase implements WelvarenDialogListener {
    AccountServer server;
    Activity activity;
    LoginManager lm;
    final List<String> told = new ArrayList<String>();
    Bundle result;

    @Before
    public void setUp() throws Exception {
        // These statics outlive a test, so they are cleared before getInstance builds a new
        // manager.
        LoginManager.instance = null;
        LoginManager.dialog = null;
        LoginManager.pendingLoginRequest = null;
        LoginManager.tempLogin = false;
        server = new AccountServer(0, 3600000);
        activity = TestHost.start(server);
        lm = LoginManager.getInstance();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts login with the protocol already agreed. */
    void login() {
        PrefsWriter.putBoolean(activity, "ssjj_protocol", "has_show", true);
        lm.login(activity, this);
        TestHost.idle();
    }

    /** Registers on the server; saved on the device, as the last user when last. */
    UserAccount saved(String name, boolean last) throws Exception {
        // Every account gets the password secret1, which the tests type to log in.
        String body = TestHost.post(server, "user/register", "user_name=" + name + "&password=secret1");
        UserAccount account = UserAccount.fromJson(new JSONObject(body).getJSONObject("result"));
        UserAccountStore store = new UserAccountStore(activity);
        // The account is stored under its uid and, when last, again under the last-user key.
        store.set(account, account.uid);
        if (last) {
            store.set(account, UserAccountStore.LAST_USER_KEY);
        }
        return account;
    }

    void waitTold() throws Exception {
        // Steps the host at most 125 times, stopping as soon as any callback arrives. If none
        // arrives it returns quietly and leaves the test's assertion to fail.
        for (int n = 0; n < 125 && told.isEmpty(); n++) {
            TestHost.step();
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Override
    public void onComplete(Bundle values) {
        result = values;
        told.add("complete " + values.getString("user_name"));
    }

    @Override
    public void onError(DialogError error) {
        told.add("error " + error.getErrorCode());
    }

    @Override
    public void onCancel() {
        told.add("cancel");
    }
}
