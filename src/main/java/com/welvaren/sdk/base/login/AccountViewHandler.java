/*
 * Turns taps and long presses on the account view into LoginManager calls. onClickSubmit validates
 * the typed name and password; on bad input it shows a toast and refocuses the field, and
 * otherwise it starts a login, registration, bind or reset-mail task. State is shared through
 * LoginManager's static fields (context, accounts, mode, userStore, lastEmail) and its instance
 * fields such as cancelCallback and autoLogin. VK and Google sign-in, guest login and submit all
 * require the agreement box to be checked first. Two counters track title taps and long presses
 * for the hidden title and icon gestures.
 */
package com.welvaren.sdk.base.login;

import android.app.Activity;

import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.StatsReporter;
import com.welvaren.sdk.UrlParamEncoder;
import com.welvaren.sdk.base.account.bind.AccountBinder;
import com.welvaren.sdk.base.data.UserAccount;
import com.welvaren.sdk.base.util.ConfigStore;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.base.util.ToastUtils;
import com.welvaren.sdk.base.login.protocol2.ProtocolHelper;
import com.welvaren.sdk.base.ui.WebDialog;
import com.vk.sdk.VKSdk;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class AccountViewHandler implements AccountViewListener {
    final LoginManager loginManager;
    /**
     * Counts taps on the login title; a tap on the register title or a long press on the password
     * icon clears it.
     */
    int clickTitleCnt;
    /**
     * Incremented only by onLongClickTemp and cleared by onLongClickIconPsw; onLongClickIconUser
     * acts only when it is exactly 2.
     */
    int longClickTempCnt;
    
    AccountViewHandler(LoginManager manager) {
        this.loginManager = manager;
        this.longClickTempCnt = 0;
        this.clickTitleCnt = 0;
    }
    
    @Override
    public void onClickSubmit(AccountView view, int action, String name, String psw) {
        String message = null;
        LoginManager.LoginTag tag = null;
        // Recorded before any validation, so a rejected submit still overwrites it.
        this.loginManager.lastSubmitAction = action;
        if (action == 12) {
            ProtocolHelper.showProtocol(LoginManager.context, 1, null);
        } else if (view.isAgreementChecked()) {
            if (action == AccountView.PASSWORD) {
                StatsReporter.report(LoginManager.context, "pwd_03", "pwd_send_btn_clicked", "");
                if (StringUtils.isEmpty(name)) {
                    ToastUtils.show(LoginManager.context, LocalizedStrings.get("請輸入4399手遊會員賬號"));
                    view.nameView.editText.requestFocus();
                    return;
                }
                this.loginManager.showProgress(LocalizedStrings.get("正在發送信件"));
                // SendEmailTask is an inner class of LoginManager, so it is created through the
                // manager instance and gets the typed name as its only argument.
                this.loginManager.new SendEmailTask().execute(new String[]{name});
            } else if (action == 10) {
                this.loginManager.showProgress(LocalizedStrings.get("正在重發信件"));
                StatsReporter.report(LoginManager.context, "pwd_09", "pwd_hint_resend_btn_clicked", "");
                // Resending uses the address saved from the earlier send, not the name field.
                this.loginManager.new SendEmailTask().execute(new String[]{LoginManager.lastEmail});
            } else if (StringUtils.isEmpty(name)) {
                ToastUtils.show(LoginManager.context, LocalizedStrings.get("請輸入用戶名或郵箱"));
                view.nameView.editText.requestFocus();
            } else if (action == 3) {
                UserAccount account = UserAccountStore.find(LoginManager.accounts, name);
                // No stored account matches, so both fields and the picked account are cleared and
                // the user has to type credentials again.
                if (account == null) {
                    ToastUtils.show(LoginManager.context, LocalizedStrings.get("請重新登入"));
                    view.nameView.editText.setText("");
                    view.reset();
                    return;
                }
                this.loginManager.loginWithAccount(account, false);
            } else if (StringUtils.isEmpty(psw)) {
                ToastUtils.show(LoginManager.context, LocalizedStrings.get("請輸入密碼"));
                view.pswView.editText.requestFocus();
            } else if (!this.loginManager.isPasswordValid(psw)) {
                if (LoginManager.mode == AccountView.REGISTER) {
                    StatsReporter.report(LoginManager.context, "reg_30", "reg_name_check_psw_failed", "");
                } else {
                    StatsReporter.report(LoginManager.context, "login_03", "login_check_psw_failed", "");
                }
                ToastUtils.show(LoginManager.context, LocalizedStrings.get("請輸入6-32位密碼（不包含空格）"));
                view.pswView.editText.requestFocus();
            } else {
                this.loginManager.hideKeyboard(view.pswView.editText);
                // The tag carries name, password, action and, for binds, the bound user and suid
                // into startLoginWithTag.
                LoginManager.LoginTag tag2 = this.loginManager.new LoginTag();
                tag2.name = name;
                tag2.psw = psw;
                if (action == AccountView.REGISTER) {
                    StatsReporter.report(LoginManager.context, "reg_33", "reg_name_click_submit", "");
                    tag2.action = AccountView.REGISTER;
                    message = LocalizedStrings.get("註冊中...");
                    tag = tag2;
                } else if (action == AccountView.LOGIN_BIND || action == AccountView.REGISTER_BIND) {
                    tag2.action = action;
                    if (action == AccountView.LOGIN_BIND) {
                        message = LocalizedStrings.get("登錄並綁定中...");
                    } else {
                        message = LocalizedStrings.get("註冊並綁定中...");
                    }
                    // For both bind actions, a missing login or an account that cannot be bound
                    // clears the message and leaves tag null, so neither progress nor a request
                    // starts.
                    if (!this.loginManager.getBindInfo().isLoggedIn()) {
                        ToastUtils.show(LoginManager.context, LocalizedStrings.get("請先登錄"));
                        message = null;
                    } else if (this.loginManager.getBindInfo().isBindable()) {
                        tag2.game_user = this.loginManager.getBindInfo().user;
                        tag2.need_bind = "1";
                        tag2.game_bind_suid = this.loginManager.getBindInfo().suid;
                        tag = tag2;
                    } else {
                        ToastUtils.show(LoginManager.context, LocalizedStrings.get("該賬號無需綁定"));
                        message = null;
                    }
                } else {
                    // Any action other than REGISTER or the two binds, unknown codes included,
                    // falls back to a plain login.
                    tag2.action = AccountView.LOGIN;
                    message = LocalizedStrings.get("登入中...");
                    tag = tag2;
                }
                // In every branch above, message and tag are either both set or both left null, so
                // a null message means the submit was rejected.
                if (message != null) {
                    this.loginManager.showProgress(message);
                }
                if (tag != null) {
                    this.loginManager.startLoginWithTag(tag);
                }
            }
        } else {
            ToastUtils.show(LoginManager.context, LocalizedStrings.get("請先閱讀會員規章和隱私協議，並將其選中"));
        }
    }
    
    @Override
    public void onClickFBSubmit(AccountView view, int action) {
        this.loginManager.handleFacebookSubmit(view);
    }
    
    public void onClickVKSubmit(AccountView view, int action) {
        WelvarenParameters params = new WelvarenParameters();
        LoginManager.paramsBuilder.addCommonParams(params);
        params.add("bind_tmp_user", "no");
        String url = new StringBuilder(String.valueOf(ApiConfig.baseUrl)).append("user/vk/login?").append(UrlParamEncoder.encode(params)).toString();
        // With no session, the cancel callback is dropped before sign-in, so a later cancel has
        // nothing to notify.
        if (!this.loginManager.hasSession()) {
            this.loginManager.cancelCallback = null;
        }
        if (view.isAgreementChecked()) {
            // The request code is stored before login so the activity result can be matched to VK,
            // and logging out first ends any existing VK session. The cast requires
            // LoginManager.context to be an Activity.
            VkLoginHelper.requestCode = 14;
            VKSdk.logout();
            VkLoginHelper.getInstance().login((Activity) LoginManager.context);
            return;
        }
        ToastUtils.show(LoginManager.context, LocalizedStrings.get("請先閱讀會員規章和隱私協議，並將其選中"));
    }
    
    @Override
    public void onClickReg(AccountView view) {
        // In register-bind mode the register link opens the login-bind page. In login-bind mode it
        // goes back instead.
        if (view.getMode() == AccountView.REGISTER_BIND) {
            this.loginManager.showLoginBindPage();
        } else if (view.getMode() == AccountView.LOGIN_BIND) {
            this.loginManager.goBack();
        } else {
            // In the plain modes the link toggles between the login and register pages.
            this.loginManager.switchLoginRegisterPage();
        }
    }
    
    @Override
    public void onClickTitleLogin() {
        this.clickTitleCnt++;
        // every fifth tap on the login title
        if (this.clickTitleCnt % 5 == 0) {
            // Taps 5, 10, 15 and so on trigger it, since nothing in this method resets the
            // counter.
            this.loginManager.onTitleMultiClick();
        }
    }
    
    @Override
    public void onClickTitleReg() {
        // Tapping the register title restarts the five-tap count from zero.
        this.clickTitleCnt = 0;
    }
    
    @Override
    public void onLongClickTitle() {
        AccountBinder.getInstance().show(LoginManager.context);
    }
    
    @Override
    public void onLongClickTitleReg() {
        this.loginManager.resetRegisterForm();
    }
    
    public void onLongClickTemp() {
        // Only counts; onLongClickIconUser reads the count.
        this.longClickTempCnt++;
    }
    
    @Override
    public void onClickTemp(AccountView view) {
        if (view.isAgreementChecked()) {
            // The flag is set before the request so that TempUserLoginHandler.onLoginFail takes
            // its guest-failure path.
            LoginManager.tempLogin = true;
            this.loginManager.loginTemporary();
            return;
        }
        ToastUtils.show(LoginManager.context, LocalizedStrings.get("請先閱讀會員規章和隱私協議，並將其選中"));
    }
    
    public void onClickUser(AccountView view, UserAccount user) {
    }
    
    @Override
    public void onDeleteUser(AccountView view, UserAccount user) {
        // Auto-login is turned off on any delete, even when user is null.
        this.loginManager.autoLogin = false;
        if (user != null) {
            LoginManager.userStore.remove(user);
            UserAccount last = LoginManager.userStore.get(UserAccountStore.LAST_USER_KEY);
            // The uid is compared as text, ignoring case. If the removed account was the last-used
            // one, that slot is cleared so it no longer points at a deleted account.
            if (last != null && String.valueOf(user.uid).equalsIgnoreCase(last.uid)) {
                LoginManager.userStore.set(null, UserAccountStore.LAST_USER_KEY);
            }
        }
    }
    
    public void onEnterMailBox(AccountView view, String email, int nameType) {
        StatsReporter.report(LoginManager.context, "pwd_08", "pwd_hint_login_email_btn_clicked", "");
        ConfigStore cs = new ConfigStore(LoginManager.context);
        String mailhosts = cs.read(LoginManager.context, LoginManager.mailHostsKey);
        String mailurl = "http://www.126.com/";
        try {
            JSONObject hosts = new JSONObject(mailhosts);
            String domain;
            // The domain is the text after the first '@'. An empty or null email, or one without
            // '@', gives "".
            if (!"".equals(email) && email != null && email.contains("@")) {
                // The -1 limit keeps trailing empty parts, so "a@" gives domain "" instead of an
                // index error, and "a@b@c" gives "b".
                domain = email.split("@", -1)[1];
            } else {
                domain = "";
            }
            if (hosts.has(domain)) {
                mailurl = hosts.getString(domain);
            } else {
                String mailhostsFallback = cs.read(LoginManager.context, LoginManager.mailFallbackKey);
                JSONObject jsonFallback = new JSONObject(mailhostsFallback);
                if (jsonFallback != null) {
                    // the first fallback entry is a url template taking the mail domain
                    mailurl = jsonFallback.getString(jsonFallback.keys().next());
                    mailurl = mailurl.replace("${query_word}", domain);
                } else {
                    mailurl = "http://www.126.com/";
                }
            }
        } catch (JSONException e) {
            // A parse failure in either stored JSON leaves mailurl at its default, and the dialog
            // still opens.
            e.printStackTrace();
        }
        System.out.println("mailurl: " + mailurl);
        // The dialog gets a new LoginWelvarenDialogListenerImpl and whatever cancelCallback is
        // current.
        new WebDialog(LoginManager.context, mailurl, this.loginManager.new LoginWelvarenDialogListenerImpl(), this.loginManager.cancelCallback).show("", LocalizedStrings.get("信箱登錄"));
    }
    
    @Override
    public ArrayList onGetUserList(AccountView view) {
        return this.loginManager.getUserList();
    }
    
    @Override
    public void onLongClickIconUser() {
        // Only exactly two long presses on the temp button start TempUserManager, with a null
        // listener, and show a toast.
        if (this.longClickTempCnt == 2) {
            new TempUserManager(LoginManager.context, null).start();
            ToastUtils.show(LoginManager.context, "ok");
        }
        if (this.clickTitleCnt == 3) {
        }
    }
    
    @Override
    public void onLongClickIconPsw() {
        // Clears both gesture counters.
        this.clickTitleCnt = 0;
        this.longClickTempCnt = 0;
    }
    
    @Override
    public void onLongClickSubmit() {
    }
    
    @Override
    public void onClickTwSubmit(AccountView view, int action) {
        this.loginManager.handleTwitterSubmit(LoginManager.context, action);
    }
    
    @Override
    public void onClickGSubmit(AccountView view, int action) {
        StatsReporter.report(LoginManager.context, "login_100", "login_G_btn_clicked", "");
        WelvarenParameters params = new WelvarenParameters();
        LoginManager.paramsBuilder.addCommonParams(params);
        params.add("bind_tmp_user", "no");
        if (!this.loginManager.hasSession()) {
            this.loginManager.cancelCallback = null;
        }
        if (view.isAgreementChecked()) {
            // As with VK, request code 15 is stored on LoginManager before Google sign-in starts,
            // and the context must be an Activity.
            LoginManager.googleRequestCode = 15;
            WelvarenSDK.getInstance().googleSignInAccount((Activity) LoginManager.context);
            return;
        }
        ToastUtils.show(LoginManager.context, LocalizedStrings.get("請先閱讀會員規章和隱私協議，並將其選中"));
    }
}
