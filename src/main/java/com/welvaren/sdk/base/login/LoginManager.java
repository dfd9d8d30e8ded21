package com.welvaren.sdk.base.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vk.sdk.VKSdk;
import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.data.UserAccount;
import com.welvaren.sdk.base.login.protocol2.ProtocolHelper;
import com.welvaren.sdk.base.login.twitter.TwitterLogin;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.DrawableLoader;
import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.base.util.ToastUtils;
import com.welvaren.sdk.utils.prefs.PrefsReader;
import com.welvaren.sdk.utils.prefs.PrefsWriter;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;
import com.welvaren.xutils.http.RequestParams;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The account login: the login dialog with its pages, the requests to the account server and
 * the answer to the game's WelvarenDialogListener.
 *
 * state: 1 a page waits for the user, 2 auto-login runs, 3 a login request runs, 0 no dialog.
 */
public class LoginManager {
	static final String TAG = "LoginManager";
	public static final int TYPE_TWITTER = 6;
	/** Reply codes of the account server besides 0 (success). */
	static final int CODE_WRONG_PASSWORD = 1002;
	static final int CODE_CAPTCHA = 1010;
	/** The whole body of a mail reply whose token is dead. */
	static final String expiredToken = "token_expired";
	/** Meta-data keys of the mailbox maps: domain to page, and page templates. */
	static final String mailHostsKey = "com.welvaren.mail_hosts";
	static final String mailFallbackKey = "com.welvaren.mail_list";
	public static final ParamsBuilder paramsBuilder = new ParamsBuilder();

	/** The game's Activity. */
	public static Context context;
	static Dialog dialog;
	static int mode = AccountView.LOGIN;
	static ArrayList<UserAccount> accounts = new ArrayList<UserAccount>();
	static UserAccountStore userStore;
	static String lastEmail;
	static boolean tempLogin;
	static int facebookRequestCode;
	public static int googleRequestCode;
	static int pendingRequestCode;
	static LoginTag pendingLoginRequest;

	static LoginManager instance;

	final Handler uiHandler = new Handler(Looper.getMainLooper());
	/** Pages to go back to, and above them the tags of the logins started from them. */
	final Stack<Object> viewStack = new Stack<Object>();
	final AccountViewListener accountListener = new AccountViewHandler(this);
	WelvarenDialogListener loginListener;
	CancelListener cancelCallback;
	LoginView currentView;
	AccountView panel;
	LinearLayout background;
	BindInfo bindTarget;
	LoginView loadingListener;
	TempUserManager pendingTempLogin;
	UserAccount currentUser = new UserAccount();
	String userMessage;
	boolean autoLogin = true;
	boolean isProcessing;
	boolean focusPending;
	int state;
	int lastSubmitAction;
	int mailType;
	long lastBackTime;
	private UserAccount passwordUser;
	private ScrollView container;
	private Dialog autoDialog;
	private ProgressDialog progressDialog;

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	/**
	 * The game's start: the protocol gate, then the login dialog.
	 */
	public void login(Context context, WelvarenDialogListener listener) {
		ProtocolHelper.checkProtocol(context, new AgreeProtocolListener(this, context, listener));
	}

	/**
	 * The protocol gate, then the login page without auto-login.
	 */
	public void showSwitchAccount(Context context, WelvarenDialogListener listener) {
		ProtocolHelper.checkProtocol(context, new SwitchAccountAgreeListener(this, context, listener));
	}

	/**
	 * Opens the bind page in the login dialog, or the bind form on its own when no dialog is open.
	 */
	public void showBindForm(Context context) {
		if (dialog == null) {
			openDialog(context, loginListener);
			state = 1;
			showView(new LoginPanel(context, new LoginPanelHandler(this)));
		} else {
			showAccountPage(AccountView.REGISTER_BIND);
		}
	}

	/**
	 * With a saved last account holding a token and auto-login on, the server is asked whether the
	 * token lives; otherwise the login page shows.
	 */
	void continueLogin(Context context, WelvarenDialogListener listener) {
		openDialog(context, listener);
		UserAccount last = userStore.get(UserAccountStore.LAST_USER_KEY);
		if (autoLogin && last != null && last.hasToken()) {
			showProgress(LocalizedStrings.get("登入中..."));
			RequestParams params = commonParams();
			params.add("oauth_token", last.token);
			send(HttpMethod.GET, "user/login/check", params, new LoginCheckCallback(this));
		} else {
			showLogin();
		}
	}

	/**
	 * Logs the last account out (its saved token is dropped) and shows the login page.
	 */
	void switchAccount(Context context, WelvarenDialogListener listener) {
		openDialog(context, listener);
		UserAccount last = userStore.get(UserAccountStore.LAST_USER_KEY);
		if (last != null) {
			last.token = null;
			userStore.set(last, last.uid);
			userStore.set(null, UserAccountStore.LAST_USER_KEY);
			accounts = userStore.getAccounts();
		}
		currentUser = new UserAccount();
		showLoginForm();
	}

	private void openDialog(Context ctx, WelvarenDialogListener listener) {
		context = ctx;
		loginListener = listener;
		cancelCallback = null;
		tempLogin = false;
		progressDialog = null;
		userStore = new UserAccountStore(ctx);
		accounts = userStore.getAccounts();
		viewStack.clear();
		UiUtils.init(ctx);
		if (dialog != null) {
			// the old dialog goes without its dismiss handler, which would clear the new one
			dialog.setOnDismissListener(null);
			dialog.dismiss();
		}
		dialog = DialogFactory.create(ctx);
		background = new LinearLayout(ctx);
		background.setBackgroundDrawable(DrawableLoader.loadDrawable("base_login_bg.png"));
		container = new ScrollView(ctx);
		background.addView(container, new LinearLayout.LayoutParams(
				Math.min(UiUtils.dip2px(LayoutConstants.dialogLandWidth), UiUtils.screenWidth),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.setContentView(background);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new LoginBackKeyListener(this));
		dialog.setOnDismissListener(new DismissHandler(this));
		dialog.show();
	}

	void onDialogDismissed() {
		hideProgress();
		state = 0;
		currentView = null;
		panel = null;
		viewStack.clear();
	}

	/**
	 * The first page: the guest page when no account is saved, else the account page.
	 */
	void showLogin() {
		hideProgress();
		viewStack.clear();
		if (accounts.isEmpty()) {
			state = 1;
			showView(new GuestView(context, new GuestViewHandler(this), new ShowLoginFormListener(this)));
		} else {
			showLoginForm();
		}
	}

	/**
	 * The account page in login mode; a running auto-login's answer is dropped from now on.
	 */
	void showLoginForm() {
		isProcessing = true;
		state = 1;
		AccountView view = newAccountView(AccountView.LOGIN);
		if (currentView instanceof GuestView) {
			switchView(view);
		} else {
			viewStack.clear();
			showView(view);
		}
	}

	private AccountView newAccountView(int viewMode) {
		return new AccountView(context, viewMode, accountListener, new PageBackClickListener(this));
	}

	private void showAccountPage(int viewMode) {
		switchView(newAccountView(viewMode));
	}

	/**
	 * From the login page to the register page; from the others back to the login page.
	 */
	void switchLoginRegisterPage() {
		showAccountPage(mode == AccountView.LOGIN ? AccountView.REGISTER : AccountView.LOGIN);
	}

	/**
	 * From the register-and-bind page to the login-and-bind page.
	 */
	void showLoginBindPage() {
		showAccountPage(AccountView.LOGIN_BIND);
	}

	void showPasswordHint() {
		AccountView view = newAccountView(AccountView.PASSWORD);
		view.nameView.editText.setText(lastEmail);
		switchView(view);
	}

	void onTitleMultiClick() {
		switchView(new RegionView(context, new RegionPickerHandler(this)));
	}

	void resetRegisterForm() {
		if (panel != null) {
			panel.nameView.editText.setText("");
			panel.reset();
		}
	}

	/**
	 * Shows next in place of the current page, which back returns to, after a short fade.
	 */
	void switchView(LoginView next) {
		LoginView cur = currentView;
		if (cur == null) {
			showView(next);
			return;
		}
		viewStack.push(cur);
		AlphaAnimation fade = new AlphaAnimation(1f, 0f);
		fade.setDuration(150);
		fade.setAnimationListener(new ViewSwitchAnimationListener(this, cur, next));
		cur.startAnimation(fade);
	}

	void showView(LoginView view) {
		container.removeAllViews();
		view.setVisibility(View.VISIBLE);
		container.addView(view);
		currentView = view;
		if (view instanceof AccountView) {
			panel = (AccountView) view;
			mode = panel.getMode();
		}
		focusPending = true;
		uiHandler.postDelayed(new FocusThread(this, view), 300);
	}

	/**
	 * Back to the page before; from the first page the dialog closes and the game is told.
	 */
	void goBack() {
		while (!viewStack.isEmpty()) {
			Object prev = viewStack.pop();
			if (prev instanceof LoginView) {
				showView((LoginView) prev);
				return;
			}
		}
		closeDialog();
		if (loginListener != null) {
			loginListener.onCancel();
		}
	}

	boolean isBusy() {
		return focusPending;
	}

	void resetState() {
		state = 1;
	}

	ArrayList<UserAccount> getUserList() {
		accounts = userStore.getAccounts();
		return accounts;
	}

	public UserAccount getCurrentUser() {
		return currentUser;
	}

	boolean hasSession() {
		return currentUser.hasToken();
	}

	BindInfo getBindInfo() {
		return new BindInfo(currentUser);
	}

	boolean isPasswordValid(String psw) {
		return psw.matches("\\S{6,32}");
	}

	void hideKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	void showProgress(String msg) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Shows the login dialog again, in place of the auto-login dialog.
	 */
	void showLoadingDialog() {
		if (autoDialog != null) {
			autoDialog.dismiss();
			autoDialog = null;
		}
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	void hideLoadingDialog() {
		hideProgress();
		if (dialog != null) {
			dialog.hide();
		}
	}

	void closeDialog() {
		hideProgress();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	void closeContinue() {
		closeDialog();
	}

	/**
	 * Auto-login of the last account: the login dialog hides behind a small one whose button
	 * switches to the login page and whose back key cancels.
	 */
	void enterLogin() {
		hideProgress();
		UserAccount last = userStore.get(UserAccountStore.LAST_USER_KEY);
		if (last == null || !last.hasToken()) {
			showLogin();
			return;
		}
		state = 2;
		isProcessing = false;
		hideLoadingDialog();
		autoDialog = DialogFactory.create(context);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setBackgroundColor(Color.WHITE);
		TextView text = new TextView(context);
		text.setText(last.userName + " " + LocalizedStrings.get("登入中..."));
		text.setTextColor(Color.BLACK);
		Button switchButton = new Button(context);
		switchButton.setText(LocalizedStrings.get("切換帳號"));
		switchButton.setOnClickListener(new ShowLoginFormListener(this));
		box.addView(text);
		box.addView(switchButton);
		autoDialog.setContentView(box);
		autoDialog.setOnKeyListener(new LoginBackKeyListener(this));
		autoDialog.show();
		requestAutoLogin(last, true);
	}

	private void requestAutoLogin(UserAccount account, boolean showAuto) {
		userMessage = LocalizedStrings.get("自動登入失敗");
		RequestParams params = commonParams();
		params.add("uid", account.uid);
		params.add("oauth_token", account.token);
		send(HttpMethod.POST, "user/auto_login", params,
				new AutoLoginCallback(this, showAuto, account));
	}

	/**
	 * A saved account logs in with its token, as the last account so that a retry takes it;
	 * without a token, its password is asked.
	 */
	void loginWithAccount(UserAccount account, boolean showAuto) {
		if (!account.hasToken()) {
			passwordUser = account;
			togglePasswordView(true);
			return;
		}
		pendingLoginRequest = null;
		userStore.set(account, UserAccountStore.LAST_USER_KEY);
		state = 3;
		showProgress(LocalizedStrings.get("登入中..."));
		requestAutoLogin(account, showAuto);
	}

	void loginWithToken(String token) {
		state = 3;
		showProgress(LocalizedStrings.get("登入中..."));
		RequestParams params = commonParams();
		params.add("oauth_token", token);
		send(HttpMethod.POST, "user/token_login", params, new AutoLoginSimpleCallback(this));
	}

	void togglePasswordView(boolean show) {
		if (show) {
			switchView(new PasswordView(context, this, passwordUser));
		} else {
			goBack();
		}
	}

	/**
	 * Sends the tag's login, register or bind; the tag stays on viewStack for a captcha resubmit
	 * and in pendingLoginRequest for a retry.
	 */
	void startLoginWithTag(LoginTag tag) {
		state = 3;
		viewStack.push(tag);
		pendingLoginRequest = tag;
		RequestParams params = commonParams();
		params.add("user_name", tag.name);
		params.add("password", tag.psw);
		if (tag.captcha != null) {
			params.add("captcha", tag.captcha);
		}
		if ("1".equals(tag.need_bind)) {
			params.add("need_bind", "1");
			params.add("game_user", tag.game_user);
			params.add("game_bind_suid", tag.game_bind_suid);
		}
		String path = tag.action == AccountView.REGISTER || tag.action == AccountView.REGISTER_BIND ? "user/register" : "user/login";
		send(HttpMethod.POST, path, params, new LoginTagCallback(this, tag));
	}

	void retryLogin() {
		if (pendingLoginRequest != null) {
			showProgress(LocalizedStrings.get("登入中..."));
			startLoginWithTag(new LoginTag(pendingLoginRequest));
		} else {
			enterLogin();
		}
	}

	void loginTemporary() {
		state = 3;
		showProgress(LocalizedStrings.get("遊客登入中..."));
		if (panel != null) {
			panel.setEnabled(false);
		}
		pendingTempLogin = new TempUserManager(context, new TempUserLoginHandler(this));
		pendingTempLogin.start();
	}

	public void loginByTwitter(int type, String token, String verifier) {
		state = 3;
		RequestParams params = commonParams();
		params.add("oauth_token", token);
		params.add("oauth_verifier", verifier);
		params.add("login_type", String.valueOf(type));
		send(HttpMethod.POST, "user/twitter/login", params, new LoginTagCallback(this, null));
	}

	void handleTwitterSubmit(Context ctx, int action) {
		showProgress(LocalizedStrings.get("登入中..."));
		TwitterLogin.startTwitterLogin(ctx, TYPE_TWITTER, new TwitterLoginHandler(this));
	}

	void handleFacebookSubmit(AccountView view) {
		if (!view.isAgreementChecked()) {
			ToastUtils.show(context, LocalizedStrings.get("請先閱讀會員規章和隱私協議，並將其選中"));
			return;
		}
		facebookRequestCode = 13;
		WelvarenSDK.getInstance().facebookLogout();
		WelvarenSDK.getInstance().facebookSignIn((Activity) context, facebookRequestCode);
	}

	void startSignIn(Context ctx, int requestCode) {
		VkLoginHelper.requestCode = requestCode;
		VKSdk.logout();
		VkLoginHelper.getInstance().login((Activity) ctx);
	}

	void sendMailCode(String mail) {
		lastEmail = mail;
		loadingListener = currentView;
		RequestParams params = commonParams();
		params.add("account", mail);
		if (currentUser.hasToken()) {
			params.add("oauth_token", currentUser.token);
		}
		send(HttpMethod.POST, "user/mail/send_code", params, new MailSendCallback(this));
	}

	void showVerifyCodeInput() {
		MailInputView view = currentView instanceof MailInputView ? (MailInputView) currentView
				: new MailInputView(context, mailType, new MailLoginHandler(this), new PageBackClickListener(this));
		view.accountInput.editText.setText(lastEmail);
		view.showCodeInput();
		if (view != currentView) {
			switchView(view);
		}
	}

	void showWrongPassword(String msg) {
		state = 1;
		new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton(LocalizedStrings.get("找回密碼"), new ForgotPasswordClickListener(this))
				.setNegativeButton(LocalizedStrings.get("返回"), new BackClickListener(this))
				.show();
	}

	/**
	 * The page below the captcha goes under the tag, so back returns to it and the tag stays on
	 * top for the resubmit.
	 */
	void showCaptcha(String challenge) {
		state = 1;
		if (currentView != null && !viewStack.isEmpty() && viewStack.peek() instanceof LoginTag) {
			Object tag = viewStack.pop();
			viewStack.push(currentView);
			viewStack.push(tag);
		}
		showView(new CaptchaView(context, challenge, new CaptchaSubmitHandler(this), new PageBackClickListener(this)));
	}

	void handleLoginFailure(int code) {
		handleLoginFailure(null, false, LocalizedStrings.get("登入失敗") + " (" + code + ")");
	}

	/**
	 * Shows the error page with msg, or a plain failure text when msg is empty.
	 */
	void handleLoginFailure(UserAccount user, boolean showAuto, String msg) {
		hideProgress();
		showLoadingDialog();
		state = 1;
		if (currentView != null && !(currentView instanceof ErrorView)) {
			viewStack.push(currentView);
		}
		showView(new ErrorView(context, StringUtils.isEmpty(msg) ? LocalizedStrings.get("登入失敗") : msg,
				new LoginActionHandler(this)));
	}

	/**
	 * Takes a login answer: saves the account as the last user and tells the game, or for a guest
	 * (type 2) first shows the continue page. False, with userMessage set, when the answer holds no
	 * account.
	 */
	boolean processLoginResponse(int type, JSONObject json, LoginTag tag) {
		UserAccount account = UserAccount.fromJson(json);
		if (!account.hasToken() || StringUtils.isEmpty(account.uid)) {
			userMessage = LocalizedStrings.get("登入資料錯誤");
			return false;
		}
		currentUser = account;
		pendingLoginRequest = null;
		userStore.set(account, account.uid);
		userStore.set(account, UserAccountStore.LAST_USER_KEY);
		accounts = userStore.getAccounts();
		// marks the account for one create-role event, unless it was sent already
		if (PrefsReader.getBoolean(context, "create_role", account.suid, true)) {
			PrefsWriter.putBoolean(context, "create_role", account.suid, true);
		}
		if (tag != null && "1".equals(tag.need_bind)) {
			bindTarget = new BindInfo(account);
		}
		Bundle result = new Bundle();
		result.putString("uid", account.uid);
		result.putString("suid", account.suid);
		result.putString("user_name", account.userName);
		result.putString("token", account.token);
		result.putString("is_new_user", account.isNewUser);
		if (type == 2) {
			hideProgress();
			state = 1;
			cancelCallback = new CancelHandler(this, result);
			showLoadingDialog();
			viewStack.clear();
			showView(new ContinueView(context, new ContinueHandler(this), account.userName));
		} else {
			closeDialog();
			if (loginListener != null) {
				loginListener.onComplete(result);
			}
		}
		return true;
	}

	/**
	 * A request's parameters, starting with the common ones.
	 */
	static RequestParams commonParams() {
		RequestParams params = new RequestParams();
		paramsBuilder.addCommonParams(params);
		return params;
	}

	/**
	 * Sends a request to the account server; path is relative to its address.
	 */
	static void send(HttpMethod method, String path, RequestParams params, RequestCallBack callback) {
		new HttpUtils().send(method, ApiConfig.baseUrl + path, params, callback);
	}

	/**
	 * The parameters every request carries: the client id and this device's id.
	 */
	public static class ParamsBuilder {
		public void addCommonParams(WelvarenParameters params) {
			params.add("client_id", WelvarenSDK.mClientId);
			params.add("device_id", context == null ? "" : Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID));
		}
	}

	/**
	 * What a login, register or bind request sends.
	 */
	class LoginTag {
		int action;
		String name;
		String psw;
		String captcha;
		String game_user;
		String need_bind;
		String game_bind_suid;

		LoginTag() {
		}

		/** A copy without the captcha. */
		LoginTag(LoginTag other) {
			action = other.action;
			name = other.name;
			psw = other.psw;
			game_user = other.game_user;
			need_bind = other.need_bind;
			game_bind_suid = other.game_bind_suid;
		}
	}

	/**
	 * Sends the password mail to names[0]; the submit action that asked for it (9 send, 10 resend) is
	 * the mail type, so only a first send moves on to the code input.
	 */
	class SendEmailTask {
		void execute(String[] names) {
			mailType = lastSubmitAction;
			sendMailCode(names[0]);
		}
	}

	/**
	 * A server answer {"code": n, "result": ...}; an unreadable body gives code -1.
	 */
	class DataResponse {
		int code = -1;
		String content = LocalizedStrings.get("獲取數據錯誤，請檢查網絡！");

		DataResponse(String body) {
			try {
				JSONObject json = new JSONObject(body);
				code = json.getInt("code");
				content = json.optString("result", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * An account seen for binding: the session's user, or the account a guest was bound to.
	 */
	class BindInfo {
		final UserAccount target;
		final String user;
		final String suid;

		BindInfo(UserAccount target) {
			this.target = target;
			this.user = target == null ? null : target.userName;
			this.suid = target == null ? null : target.suid;
		}

		boolean isValid() {
			return target != null;
		}

		boolean isLoggedIn() {
			return isValid() && target.hasToken();
		}

		/** Only a guest session can be bound to an account. */
		boolean isBindable() {
			return isLoggedIn() && target.isTemp;
		}
	}

	/**
	 * Listens to the SDK's web pages: a sign-in redirect shows progress while the login runs.
	 */
	class LoginWelvarenDialogListenerImpl implements WelvarenDialogListener {
		@Override
		public void onComplete(Bundle values) {
			showProgress(LocalizedStrings.get("登入中..."));
		}

		@Override
		public void onError(DialogError error) {
			hideProgress();
			ToastUtils.showError(context, error.getMessage());
		}

		@Override
		public void onCancel() {
			hideProgress();
		}
	}
}
