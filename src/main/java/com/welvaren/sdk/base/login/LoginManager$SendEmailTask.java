package com.welvaren.sdk.base.login;

/**
 * Sends the password mail to names[0]; the submit action that asked for it (9 send, 10 resend) is
 * the mail type, so only a first send moves on to the code input.
 */
class LoginManager$SendEmailTask {
	final LoginManager loginManager;

	LoginManager$SendEmailTask(LoginManager manager) {
		loginManager = manager;
	}

	void execute(String[] names) {
		loginManager.mailType = loginManager.lastSubmitAction;
		loginManager.sendMailCode(names[0]);
	}
}
