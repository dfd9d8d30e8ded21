/*
 * Shows a web page in a dialog with no title, under a bar holding a title and a close button, and
 * watches the page's navigation through RedirectClient. show builds the views, and it must run
 * before onClick, onRedirect or onError, which use the fields it sets. A navigation to an address
 * starting with TwitterLogin.buildClientKey() is taken over: the dialog closes, the listener gets
 * the parsed address and TwitterLogin gets the raw one. A close, by button or back press, reaches
 * onCancel.
 */
package com.welvaren.sdk.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.UrlUtils;
import com.welvaren.sdk.base.login.CancelListener;
import com.welvaren.sdk.base.login.twitter.TwitterLogin;
import com.welvaren.sdk.util.CommonUtils;

/**
 * A web page in a dialog with a title and a close button. A redirect to the app's own address
 * (TwitterLogin.buildClientKey()) ends the page: its values go to the Twitter login and the
 * listener. Closing it tells the listener and the cancel listener.
 */
public class WebDialog implements View.OnClickListener, DialogInterface.OnCancelListener {
	private final Context context;
	private final String url;
	private final WelvarenDialogListener listener;
	private final CancelListener cancelCallback;
	Dialog dialog;
	WebView webView;
	Button closeButton;

	public WebDialog(Context context, String url, WelvarenDialogListener listener, CancelListener cancelCallback) {
		this.context = context;
		this.url = url;
		this.listener = listener;
		this.cancelCallback = cancelCallback;
	}

	public void show(String tag, String title) {
		CommonUtils.log(tag, "open " + url);
		// Loads the density that dip2px needs for the 320 dp page height below.
		UiUtils.init(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(context);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(Color.BLACK);
		// Width 0 with weight 1 gives the title all of the bar's spare width, which pushes the
		// close button to the end.
		bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		closeButton = new Button(context);
		closeButton.setText(LocalizedStrings.get("關閉"));
		closeButton.setOnClickListener(this);
		bar.addView(closeButton);
		root.addView(bar);
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new RedirectClient(this));
		root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				UiUtils.dip2px(320)));
		dialog = DialogFactory.create(context);
		dialog.setContentView(root);
		// With this listener set, the close button (through cancel) and a back press both end in
		// onCancel.
		dialog.setOnCancelListener(this);
		dialog.show();
		// The page starts loading only after dialog is assigned, which onRedirect needs for its
		// dismiss.
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			// Uses cancel rather than dismiss, so a click is reported through onCancel just like a
			// back press.
			dialog.cancel();
		}
	}

	@Override
	public void onCancel(DialogInterface d) {
		if (listener != null) {
			listener.onCancel();
		}
		if (cancelCallback != null) {
			cancelCallback.onCancel();
		}
	}

	/**
	 * Returning false lets the WebView load the address itself, so ordinary links inside the page
	 * still work.
	 */
	boolean onRedirect(String target) {
		if (!target.startsWith(TwitterLogin.buildClientKey())) {
			return false;
		}
		// Uses dismiss, not cancel, so a finished redirect is not also reported to the listeners
		// as a cancel.
		dialog.dismiss();
		if (listener != null) {
			listener.onComplete(UrlUtils.parseUrl(target));
		}
		TwitterLogin.handleRedirectUrl(target);
		return true;
	}

	void onError(int code, String description, String failingUrl) {
		if (listener != null) {
			listener.onError(new DialogError(description, code, failingUrl));
		}
	}

	/**
	 * Hands the page's redirects and load errors to the dialog.
	 */
	static class RedirectClient extends WebViewClient {
		final WebDialog owner;

		RedirectClient(WebDialog owner) {
			this.owner = owner;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String target) {
			return owner.onRedirect(target);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			owner.onError(errorCode, description, failingUrl);
		}
	}
}
