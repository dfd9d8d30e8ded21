/*
 * Drives the login flows end to end against the account server started by LoginTestBase. Each test
 * clicks on-screen text, fills the account page's fields or calls callbacks directly. It then
 * checks what the game's listener was told, the latest toast, and the view LoginManager currently
 * holds. Most tests first call saved() to put accounts on the device and login() to start with the
 * protocol already agreed. waitTold steps the host until a callback arrives, so checks on told
 * come after it.
 */
package com.welvaren.sdk.base.login;

import static com.welvaren.sdk.TestHost.click;
import static com.welvaren.sdk.TestHost.idle;
import static com.welvaren.sdk.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvaren.sdk.TestHost;
import com.welvaren.sdk.base.account.bind.AccountBinder;
import com.welvaren.sdk.base.data.UserAccount;
import com.welvaren.server.AccountServer;
import com.welvaren.xutils.http.ResponseInfo;

import org.junit.Test;

/**
 * The gate, auto, account, register, bind, saved, guest and switch logins.
 */
public class LoginFlowTest extends LoginTestBase {

    @Test
    public void protocolGateStoresTheAnswer() throws Exception {
        // login() is not used here, so no protocol answer is stored and the gate appears; Disagree
        // ends the login with error code -999.
        lm.login(activity, this);
        idle();
        click("Disagree");
        assertEquals("[error -999]", told.toString());
        lm.login(activity, this);
        idle();
        // Agreeing moves on to the page that holds the guest login button.
        click("Agree");
        waitFor("遊客登入");
        assertTrue(lm.currentView instanceof GuestView);
        LoginManager.dialog.dismiss();
        idle();
        // With Agree now stored, a third login shows the dialog with no further click.
        lm.login(activity, this);
        idle();
        assertTrue(LoginManager.dialog.isShowing());
    }

    @Test
    public void autoLoginOfTheLastAccount() throws Exception {
        // ann is saved as the last user, so the login completes without any click.
        saved("ann", true);
        login();
        waitTold();
        assertEquals("[complete ann]", told.toString());
    }

    @Test
    public void deadTokenShowsTheLoginPage() throws Exception {
        UserAccount ann = saved("ann", false);
        // The saved last-user entry is overwritten with a token the server won't accept; the flow
        // falls back to the member login page and the listener hears nothing.
        ann.token = "dead";
        new UserAccountStore(activity).set(ann, UserAccountStore.LAST_USER_KEY);
        login();
        waitFor("會員登入");
        assertTrue(told.isEmpty());
    }

    @Test
    public void autoLoginReplies() throws Exception {
        UserAccount ann = saved("ann", true);
        // The first reply case runs with auto-login off.
        lm.autoLogin = false;
        login();
        // 1001 with auto-login off, or without a token: the error page
        lm.isProcessing = false;
        new AutoLoginCallback(lm, true, ann).onSuccess(new ResponseInfo("{\"code\":1001,\"result\":\"ended\"}"));
        assertTrue(lm.currentView instanceof ErrorView);
        lm.showLoginForm();
        lm.isProcessing = false;
        lm.autoLogin = true;
        // A new UserAccount has no token, so even with auto-login on, the 1001 reply leads to the
        // error page.
        new AutoLoginCallback(lm, true, new UserAccount()).onSuccess(new ResponseInfo("{\"code\":1001,\"result\":\"ended\"}"));
        assertTrue(lm.currentView instanceof ErrorView);
        // while the player works on a page, a reply is dropped
        lm.showLoginForm();
        // isProcessing is not cleared after showLoginForm, so even a code 0 reply leaves the
        // account page in place.
        new AutoLoginCallback(lm, true, ann).onSuccess(new ResponseInfo("{\"code\":0,\"result\":{}}"));
        assertTrue(lm.currentView instanceof AccountView);
        // an empty body: a toast, and the error page only on the auto dialog path
        new AutoLoginCallback(lm, false, ann).onSuccess(new ResponseInfo(""));
        assertEquals("獲取數據錯誤，請檢查網絡！\n", toast());
        assertTrue(lm.currentView instanceof AccountView);
        lm.isProcessing = false;
        new AutoLoginCallback(lm, true, ann).onSuccess(new ResponseInfo(""));
        assertTrue(lm.currentView instanceof ErrorView);
        // 1001 with a token and auto-login on: the token login
        new AutoLoginCallback(lm, true, ann).onSuccess(new ResponseInfo("{\"code\":1001,\"result\":\"ended\"}"));
        waitTold();
        assertEquals("[complete ann]", told.toString());
    }

    @Test
    public void accountLogin() throws Exception {
        UserAccount bob = saved("bob", false);
        login();
        // The fields are set on the page the manager holds, then submitted.
        lm.panel.nameView.editText.setText("bob");
        lm.panel.pswView.editText.setText("secret1");
        lm.panel.submitButton.performClick();
        waitTold();
        assertEquals("[complete bob]", told.toString());
        // A successful account login makes bob the last user and clears the shared dialog.
        assertEquals(bob.uid, new UserAccountStore(activity).get(UserAccountStore.LAST_USER_KEY).uid);
        assertNull(LoginManager.dialog);
    }

    @Test
    public void submitChecksInOrder() throws Exception {
        saved("bob", false);
        login();
        AccountView page = lm.panel;
        // Each step removes one fault so the next check is reached: the agreement box first, then
        // an empty name, an empty password, and a password with a space.
        page.agreement.setChecked(false);
        page.submitButton.performClick();
        assertEquals("請先閱讀會員規章和隱私協議，並將其選中", toast());
        page.agreement.setChecked(true);
        page.submitButton.performClick();
        assertEquals("請輸入用戶名或郵箱", toast());
        page.nameView.editText.setText("bob");
        page.submitButton.performClick();
        assertEquals("請輸入密碼", toast());
        // Seven characters, within 6-32, so only the space makes it fail.
        page.pswView.editText.setText("sec ret");
        page.submitButton.performClick();
        assertEquals("請輸入6-32位密碼（不包含空格）", toast());
        assertTrue(told.isEmpty());
    }

    @Test
    public void registerRefusesATakenName() throws Exception {
        saved("cat", false);
        login();
        click("註冊帳號");
        waitFor("返回登入");
        AccountView page = lm.panel;
        assertEquals(AccountView.REGISTER, page.getMode());
        // cat was already registered by saved(), so the server refuses and its message appears.
        page.nameView.editText.setText("cat");
        page.pswView.editText.setText("secret1");
        page.submitButton.performClick();
        waitFor("name taken");
        // After the form is reopened, the page is read again from lm.panel rather than from the
        // earlier local.
        click("返回登入");
        click("註冊帳號");
        waitFor("返回登入");
        lm.panel.nameView.editText.setText("dan");
        lm.panel.pswView.editText.setText("secret1");
        lm.panel.submitButton.performClick();
        waitTold();
        assertEquals("[complete dan]", told.toString());
        // The register path marks the user as new in the completion Bundle.
        assertEquals("1", result.getString("is_new_user"));
    }

    @Test
    public void bindTheGuestSession() throws Exception {
        saved("eve", false);
        login();
        click("遊客登入");
        waitFor("繼續遊戲");
        // With a guest session running, the binder offers logging into an existing account to bind
        // it.
        AccountBinder.getInstance().show(activity);
        waitFor("已有帳號？登入並綁定").performClick();
        waitFor("登入並綁定");
        lm.panel.nameView.editText.setText("eve");
        lm.panel.pswView.editText.setText("secret1");
        lm.panel.submitButton.performClick();
        waitTold();
        assertEquals("[complete eve]", told.toString());
        // the bound guest, logging in from the guest page, now logs in as its account
        told.clear();
        // tempLogin is cleared and a guest login starts again; the bound guest completes as eve.
        LoginManager.tempLogin = false;
        new TempUserManager(activity, new TempUserLoginHandler(lm)).start();
        waitTold();
        assertEquals("[complete eve]", told.toString());
    }

    @Test
    public void bindNeedsAGuestSession() throws Exception {
        saved("eve", false);
        login();
        // The listener is called directly with no user logged in, so the bind is refused.
        lm.accountListener.onClickSubmit(lm.panel, AccountView.LOGIN_BIND, "eve", "secret1");
        assertEquals("請先登錄", toast());
        // With a non-guest saved account as current user, a register-bind is refused with a
        // different toast.
        lm.currentUser = saved("fay", false);
        lm.accountListener.onClickSubmit(lm.panel, AccountView.REGISTER_BIND, "gus", "secret1");
        assertEquals("該賬號無需綁定", toast());
        assertTrue(told.isEmpty());
    }

    @Test
    public void accountBinderOpensTheBindForm() throws Exception {
        login();
        click("遊客登入");
        // After the guest continues into the game, the binder shows a LoginPanel as the current
        // view, and submitting a new name there completes as hal.
        waitFor("繼續遊戲").performClick();
        told.clear();
        AccountBinder.getInstance().show(activity);
        idle();
        LoginPanel form = (LoginPanel) lm.currentView;
        form.nameView.editText.setText("hal");
        form.pswView.editText.setText("secret1");
        form.submitButton.performClick();
        waitTold();
        assertEquals("[complete hal]", told.toString());
    }

    @Test
    public void savedAccountLogin() throws Exception {
        saved("ivy", false);
        login();
        // Picking the saved name is enough for submit to log in as ivy without typing.
        click("ivy");
        lm.panel.submitButton.performClick();
        waitTold();
        assertEquals("[complete ivy]", told.toString());
    }

    @Test
    public void unknownSavedNameClearsTheFields() throws Exception {
        saved("ivy", false);
        login();
        click("ivy");
        // The name typed after picking a saved one isn't saved: the fields are emptied and a toast
        // asks to log in again.
        lm.panel.nameView.editText.setText("nobody");
        lm.panel.pswView.editText.setText("x");
        lm.panel.submitButton.performClick();
        assertEquals("請重新登入", toast());
        assertEquals("", lm.panel.nameView.editText.getText().toString());
        assertEquals("", lm.panel.pswView.editText.getText().toString());
        // typed again, an account that is not saved logs in with its password
        TestHost.post(server, "user/register", "user_name=zoe&password=secret1");
        lm.panel.nameView.editText.setText("zoe");
        lm.panel.pswView.editText.setText("secret1");
        lm.panel.submitButton.performClick();
        waitTold();
        assertEquals("[complete zoe]", told.toString());
    }

    @Test
    public void retryTakesTheSavedAccountPicked() throws Exception {
        // The test restarts on a server built with different arguments. It expects a retry button
        // after the submit, and the retry logs in as alice, the picked account, not bob the last
        // user.
        server.stop();
        server = new AccountServer(0, 0);
        activity = TestHost.start(server);
        saved("bob", true);
        saved("alice", false);
        login();
        waitFor("alice");
        click("alice");
        lm.panel.submitButton.performClick();
        waitFor("重試").performClick();
        waitTold();
        assertEquals("[complete alice]", told.toString());
    }

    @Test
    public void guestLoginThenContinue() throws Exception {
        login();
        click("遊客登入");
        waitFor("繼續遊戲").performClick();
        waitTold();
        // Guest user names start with guest_, and the Bundle marks the guest as new.
        assertTrue(told.get(0).startsWith("complete guest_"));
        assertEquals("1", result.getString("is_new_user"));
    }

    @Test
    public void guestFailureCodes() throws Exception {
        login();
        TempUserLoginHandler onGuest = new TempUserLoginHandler(lm);
        // With tempLogin on, code 2002 shows a toast and the error page; with it off, 2003 and
        // 2004 only toast.
        LoginManager.tempLogin = true;
        onGuest.onLoginFail("", 2002);
        assertEquals("遊客登入失败，请用註冊或者用正式帐号登錄！", toast());
        assertTrue(lm.currentView instanceof ErrorView);
        LoginManager.tempLogin = false;
        onGuest.onLoginFail("", 2003);
        assertEquals("您已綁定Facebook帳號，請使用Facebook帳號登入！", toast());
        onGuest.onLoginFail("", 2004);
        assertEquals("遊客登入失敗，請使用Facebook帳號登入！", toast());
        assertTrue(told.isEmpty());
        // Once a bind target is set, 2002 no longer fails but completes as that account, jay.
        lm.bindTarget = lm.new BindInfo(saved("jay", false));
        onGuest.onLoginFail("", 2002);
        waitTold();
        assertEquals("[complete jay]", told.toString());
    }

    @Test
    public void deleteTheLastSavedAccount() throws Exception {
        saved("kim", true);
        saved("lee", false);
        lm.autoLogin = false;
        login();
        ((android.view.ViewGroup) TestHost.find("kim").getParent()).getChildAt(1).performClick();
        UserAccountStore store = new UserAccountStore(activity);
        // Deleting kim, the last user, removes the last-user entry, leaves only lee and keeps
        // auto-login off.
        assertNull(store.get(UserAccountStore.LAST_USER_KEY));
        assertEquals(1, store.getAccounts().size());
        assertEquals("lee", store.getAccounts().get(0).userName);
        assertFalse(lm.autoLogin);
    }

    @Test
    public void switchAccountLogsTheLastOneOut() throws Exception {
        UserAccount ann = saved("ann", true);
        // login() is not used here, so switching shows the protocol gate first.
        lm.showSwitchAccount(activity, this);
        idle();
        click("Agree");
        idle();
        assertTrue(lm.currentView instanceof AccountView);
        // After Agree, ann's saved copy has no token and no last user remains.
        assertFalse(new UserAccountStore(activity).get(ann.uid).hasToken());
        assertNull(new UserAccountStore(activity).get(UserAccountStore.LAST_USER_KEY));
        LoginManager.dialog.dismiss();
        // The stored protocol answer is reset so the gate shows again; Disagree on the switch path
        // reports -1000 rather than -999.
        com.welvaren.sdk.utils.prefs.PrefsWriter.putBoolean(activity, "ssjj_protocol", "has_show", false);
        lm.showSwitchAccount(activity, this);
        idle();
        click("Disagree");
        assertEquals("[error -1000]", told.toString());
    }
}
