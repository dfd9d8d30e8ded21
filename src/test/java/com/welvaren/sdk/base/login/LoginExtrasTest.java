/*
 * Drives the login dialog through lm's views and handlers, covering wrong-password alerts and mail
 * sending, mailbox links, captcha after repeated failures, the error page, sign-in starts and
 * their request codes, the Twitter redirect, back keys and page navigation. Each test checks lm's
 * current view, toasts, started activities and the outcomes recorded in told. The helpers below
 * change meta-data during a test, fill and submit the account page, wait for a real alert, and
 * reach a dialog's web view by its position.
 */
package com.welvaren.sdk.base.login;

import static com.welvaren.sdk.TestHost.click;
import static com.welvaren.sdk.TestHost.idle;
import static com.welvaren.sdk.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvaren.sdk.TestHost;
import com.welvaren.sdk.base.data.UserAccount;
import com.welvaren.sdk.base.login.twitter.TwitterLogin;
import com.welvaren.xutils.http.ResponseInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Forgotten password and mail, captcha, the error page, sign-in starts, back keys
 * and navigation.
 */
public class LoginExtrasTest extends LoginTestBase {

    /**
     * Writes into the same meta-data bundle that TestHost.start installed, so a value changed
     * during a test is seen by the next read.
     */
    private void setting(String key, String value) {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    /**
     * Types the name and password and presses submit directly, without the idle that
     * TestHost.click adds.
     */
    private void submit(String name, String psw) {
        lm.panel.nameView.editText.setText(name);
        lm.panel.pswView.editText.setText(psw);
        lm.panel.submitButton.performClick();
    }

    /** Waits for a showing alert other than the progress. */
    private static AlertDialog waitForAlert() throws Exception {
        for (int n = 0; n < 125; n++) {
            TestHost.step();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            // A ProgressDialog is itself an AlertDialog, so it is excluded, and the alert must
            // still be showing.
            if (alert != null && !(alert instanceof ProgressDialog) && alert.isShowing()) {
                return alert;
            }
        }
        throw new AssertionError("no alert");
    }

    /** The page loaded by the latest dialog's web view. */
    private static WebView web() {
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .findViewById(android.R.id.content);
        // Follows WebDialog's layout: the content's first child is its column, in which the title
        // bar sits at index 0 and the WebView at index 1.
        return (WebView) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
    }

    @Test
    public void forgottenPasswordHintAndMail() throws Exception {
        // Set before login. With type 9, the positive answer to the wrong-password alert opens the
        // in-dialog password hint; without it, the same answer loads a web page, as the next test
        // shows.
        setting("com.welvaren.type", "9");
        saved("amy", false);
        login();
        submit("amy", "wrong-1");
        AlertDialog alert = waitForAlert();
        assertTrue(alert.isShowing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("發送信件");
        assertEquals(AccountView.PASSWORD, lm.panel.getMode());
        assertEquals("amy", lm.panel.nameView.editText.getText().toString());
        // The toast count is taken first, so waitForToast waits for the toast that the resend
        // produces.
        int toasts = ShadowToast.shownToastCount();
        click("重發信件");
        TestHost.waitForToast(toasts);
        assertEquals("邮件发送成功", toast());
        // The resend keeps the account page showing. 發送信件 then moves to the mail page, and the
        // mail page keeps the typed name.
        assertTrue(lm.currentView instanceof AccountView);
        click("發送信件");
        waitFor("驗證碼");
        assertEquals("amy", ((MailInputView) lm.currentView).accountInput.editText.getText().toString());
    }

    @Test
    public void forgottenPasswordWebPageAndBack() throws Exception {
        saved("amy", false);
        login();
        submit("amy", "wrong-1");
        AlertDialog alert = waitForAlert();
        // The negative answer only closes the alert and leaves the account page in place.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(alert.isShowing());
        assertTrue(lm.currentView instanceof AccountView);
        submit("amy", "wrong-2");
        waitForAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive answer loads the find_by_email page of the configured server in a web
        // dialog.
        assertEquals(server.baseUrl() + "user/ucenter/find_by_email", shadowOf(web()).getLastLoadedUrl());
    }

    @Test
    public void mailReplies() throws Exception {
        login();
        MailSendCallback callback = new MailSendCallback(lm);
        // Calls the mail callback directly. A reply equal to LoginManager.expiredToken and an
        // empty reply each produce their own toast.
        callback.onSuccess(new ResponseInfo(LoginManager.expiredToken));
        assertEquals("验证过期，请重新登录", toast());
        callback.onSuccess(new ResponseInfo(""));
        assertEquals("加载数据失败", toast());
        int toasts = ShadowToast.shownToastCount();
        // A real send for an unknown account shows the server's message as the toast.
        lm.sendMailCode("nobody");
        TestHost.waitForToast(toasts);
        assertEquals("account not found", toast());
        // With the token replaced, the same send ends in the expired-login toast instead.
        lm.currentUser.token = "dead";
        lm.sendMailCode("nobody");
        TestHost.waitForToast(toasts + 1);
        assertEquals("验证过期，请重新登录", toast());
        // a send that fails takes the progress away with its toast
        server.stop();
        new MailLoginHandler(lm).onClickSubmit(null, 9, "amy", "");
        ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
        TestHost.waitForToast(toasts + 2);
        assertEquals("加载数据失败", toast());
        assertFalse(progress.isShowing());
    }

    @Test
    public void mailboxByTheAddressDomain() throws Exception {
        login();
        lm.showPasswordHint();
        idle();
        lm.panel.mailBoxButton.performClick();
        // With no mapping set, the mailbox button loads a built-in default address.
        assertEquals("http://www.126.com/", shadowOf(web()).getLastLoadedUrl());
        // The host map is matched on the part after @. A domain that is not in the map falls
        // through to the template, whose ${query_word} takes the domain, as other.org below shows.
        setting(LoginManager.mailHostsKey, "{\"example.com\":\"http://mail.example.com/\"}");
        setting(LoginManager.mailFallbackKey, "{\"any\":\"http://find.example/?d=${query_word}\"}");
        lm.panel.nameView.editText.setText("amy@example.com");
        lm.panel.mailBoxButton.performClick();
        assertEquals("http://mail.example.com/", shadowOf(web()).getLastLoadedUrl());
        MailInputView mail = new MailInputView(activity, 9, new MailLoginHandler(lm), null);
        mail.accountInput.editText.setText("amy@other.org");
        mail.mailBoxButton.performClick();
        assertEquals("http://find.example/?d=other.org", shadowOf(web()).getLastLoadedUrl());
        // without a domain, the first template takes an empty one
        mail.accountInput.editText.setText("amy@");
        mail.mailBoxButton.performClick();
        assertEquals("http://find.example/?d=", shadowOf(web()).getLastLoadedUrl());
        // A name without any @ also gets the template with an empty domain.
        lm.panel.nameView.editText.setText("amy");
        lm.panel.mailBoxButton.performClick();
        assertEquals("http://find.example/?d=", shadowOf(web()).getLastLoadedUrl());
    }

    @Test
    public void captchaAfterWrongPasswords() throws Exception {
        saved("bea", false);
        login();
        // After three wrong passwords, each alert closed, the next submit with the right password
        // asks for a captcha instead of logging in.
        for (int n = 0; n < 3; n++) {
            submit("bea", "wrong-" + n);
            waitForAlert().dismiss();
        }
        submit("bea", "secret1");
        waitFor("請輸入驗證碼");
        CaptchaView page = (CaptchaView) lm.currentView;
        // The challenge is shown as text in child 1 of the captcha page, and typing it back
        // completes the login.
        String challenge = ((TextView) page.getChildAt(1)).getText().toString();
        page.captchaInput.editText.setText(challenge);
        page.submitButton.performClick();
        waitTold();
        assertEquals("[complete bea]", told.toString());
    }

    @Test
    public void captchaProgressPerAction() throws Exception {
        login();
        int[] actions = {AccountView.REGISTER, AccountView.LOGIN, AccountView.REGISTER_BIND, AccountView.LOGIN_BIND};
        String[] messages = {"註冊中...", "登入中...", "註冊并绑定中...", "登入并绑定中..."};
        // Each pending action gets its own progress message. The captcha lands on the tag at the
        // top of the stack after onSubmit, not on the tag that was pushed, whose captcha stays
        // null.
        for (int n = 0; n < actions.length; n++) {
            LoginManager.LoginTag tag = lm.new LoginTag();
            tag.action = actions[n];
            lm.viewStack.push(tag);
            new CaptchaSubmitHandler(lm).onSubmit("ABCD");
            assertEquals(messages[n], shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
            assertEquals("ABCD", ((LoginManager.LoginTag) lm.viewStack.peek()).captcha);
            assertNull(tag.captcha);
        }
    }

    @Test
    public void errorPageActions() throws Exception {
        saved("cid", false);
        login();
        // Shows the error page whose buttons are clicked below.
        lm.handleLoginFailure(1234);
        click("Facebook");
        // From the error page, Facebook starts with request code 7, unlike the 11 it uses from the
        // login page in the next test.
        assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        click("Google");
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        click("VK");
        assertEquals("com.vk.sdk.LOGIN", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // 綁定帳號 leads to the register-and-bind page.
        click("綁定帳號");
        waitFor("註冊並綁定");
        lm.handleLoginFailure(1234);
        click("返回登入");
        assertTrue(lm.currentView instanceof AccountView);
        LoginManager.LoginTag tag = lm.new LoginTag();
        tag.action = AccountView.LOGIN;
        tag.name = "cid";
        tag.psw = "secret1";
        // When a login request is pending, 重試 sends it again and the login completes as cid.
        LoginManager.pendingLoginRequest = tag;
        lm.handleLoginFailure(1234);
        click("重試");
        waitTold();
        assertEquals("[complete cid]", told.toString());
        // With autoLogin off, 取消 on the error page closes the whole login dialog.
        lm.autoLogin = false;
        login();
        lm.handleLoginFailure(1234);
        click("取消");
        assertNull(LoginManager.dialog);
    }

    @Test
    public void signInStartsWithTheirRequestCodes() throws Exception {
        login();
        click("Facebook");
        // Each sign-in button starts its activity with a fixed request code: Facebook 11, Google
        // 15 and VK 14.
        assertEquals(11, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        click("帳號登入");
        waitFor("Google").performClick();
        assertEquals(15, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        click("VK");
        assertEquals(14, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // On this second press, Facebook starts the SIGN_IN action of the Facebook library.
        click("Facebook");
        assertEquals("com.facebook.login.SIGN_IN",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void twitterLogin() throws Exception {
        saved("dee", false);
        login();
        click("Twitter");
        TestHost.step();
        // Steps until the newest dialog has content and is neither the login dialog nor a progress
        // dialog, which leaves the web dialog.
        for (int n = 0; n < 100 && !(ShadowDialog.getLatestDialog().findViewById(android.R.id.content) != null
                && ShadowDialog.getLatestDialog() != LoginManager.dialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)); n++) {
            TestHost.step();
        }
        WebView page = web();
        String authorize = shadowOf(page).getLastLoadedUrl();
        // Posts to the authorize path, without the server base. The server's 302 Location header
        // is the address that returns to the app.
        String redirect = TestHost.post(server, authorize.substring(server.baseUrl().length()), "");
        assertTrue(redirect.startsWith(TwitterLogin.buildClientKey()));
        // Passing the redirect to the page's client stands in for the navigation, and it reaches
        // WebDialog.onRedirect.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect);
        waitTold();
        assertTrue(told.get(0).startsWith("complete twitter_"));
    }

    @Test
    public void twitterEmptyResultAndRedirectWithoutVerifier() throws Exception {
        login();
        Dialog before = ShadowDialog.getLatestDialog();
        new TwitterLoginHandler(lm).onSuccess(activity, "", "req suc");
        // An empty result opens no new dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
        // A redirect without a verifier leaves lm.state at 1.
        TwitterLogin.handleRedirectUrl(TwitterLogin.buildClientKey() + "://twitter?oauth_token=abc");
        assertEquals(1, lm.state);
    }

    @Test
    public void backKeyStates() throws Exception {
        login();
        LoginBackKeyListener keys = new LoginBackKeyListener(lm);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        lm.focusPending = true;
        // While focusPending is set, a back key-up is consumed.
        assertTrue(keys.onKey(LoginManager.dialog, KeyEvent.KEYCODE_BACK, up));
        lm.focusPending = false;
        // A key-down is not handled, while the key-up on the next line is.
        assertFalse(keys.onKey(LoginManager.dialog, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(keys.onKey(LoginManager.dialog, KeyEvent.KEYCODE_BACK, up));
        LoginManager.pendingLoginRequest = lm.new LoginTag();
        // When a login request is pending, back clears it, is not consumed, and reports one
        // cancel.
        assertFalse(keys.onKey(LoginManager.dialog, KeyEvent.KEYCODE_BACK, up));
        assertNull(LoginManager.pendingLoginRequest);
        assertEquals("[cancel]", told.toString());
        LoginRequestCallback request = new LoginRequestCallback();
        lm.state = 3;
        lm.lastBackTime = 0;
        // In state 3 with lastBackTime at 0, back cancels the running LoginRequestCallback and
        // reports a second cancel.
        assertFalse(keys.onKey(LoginManager.dialog, KeyEvent.KEYCODE_BACK, up));
        assertTrue(request.hasCancel());
        assertEquals("[cancel, cancel]", told.toString());
    }

    @Test
    public void passwordPageOfASavedAccountWithoutToken() throws Exception {
        UserAccount zed = saved("zed", false);
        // Saved with no token, so submitting this account asks for its password.
        zed.token = null;
        new UserAccountStore(activity).set(zed, zed.uid);
        login();
        click("zed");
        lm.panel.submitButton.performClick();
        waitFor("請輸入密碼: zed");
        click("返回");
        // The positive answer to the 返回 alert closes the login dialog. The negative answer,
        // further down, returns to the account page.
        waitForAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(LoginManager.dialog);
        login();
        click("zed");
        lm.panel.submitButton.performClick();
        waitFor("請輸入密碼: zed");
        click("返回");
        waitForAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(lm.currentView instanceof AccountView);
        lm.panel.submitButton.performClick();
        waitFor("請輸入密碼: zed");
        ((PasswordView) lm.currentView).passwordInput.editText.setText("secret1");
        click("登入");
        waitTold();
        assertEquals("[complete zed]", told.toString());
    }

    @Test
    public void backButtonsAndTitleGestures() throws Exception {
        saved("eli", false);
        login();
        AccountView loginPage = lm.panel;
        click("註冊帳號");
        waitFor("返回登入");
        // After the move to the register page, focus is no longer pending and the name field holds
        // it.
        assertFalse(lm.focusPending);
        assertTrue(lm.panel.nameView.editText.isFocused());
        click("返回");
        assertSame(loginPage, lm.currentView);
        // Five taps on the title open the region picker, and 確定 there closes the login dialog.
        for (int n = 0; n < 5; n++) {
            loginPage.title.performClick();
        }
        waitFor("選擇地區");
        click("確定");
        assertNull(LoginManager.dialog);
        login();
        // 返回 on the first page closes the dialog and reports one cancel.
        click("返回");
        assertNull(LoginManager.dialog);
        assertEquals("[cancel]", told.toString());
    }

    @Test
    public void switchButtonDuringAutoLogin() throws Exception {
        saved("fox", true);
        lm.autoLogin = false;
        login();
        lm.enterLogin();
        // The switch button shown by enterLogin brings back the account page and keeps the dialog
        // open.
        TestHost.find("切換帳號").performClick();
        assertTrue(lm.currentView instanceof AccountView);
        assertTrue(LoginManager.dialog.isShowing());
        // Ten steps give any pending auto login time to run. Nothing is reported and the account
        // page stays.
        for (int n = 0; n < 10; n++) {
            TestHost.step();
        }
        assertTrue(told.isEmpty());
        assertTrue(lm.currentView instanceof AccountView);
    }
}
