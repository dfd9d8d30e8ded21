package com.welvaren.sdk.base.login;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.UiUtils;

/**
 * A page of the login dialog, built in code. Its tag holds the page itself, so a view switch can
 * find it; each page tells its children apart in onClick.
 */
abstract class LoginView extends LinearLayout implements View.OnClickListener {
	CheckBox agreement;
	TextView protocolLink;

	LoginView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		int pad = UiUtils.dip2px(12);
		setPadding(pad, pad, pad, pad);
		setTag(this);
	}

	/**
	 * Told when the request started from this page has its answer: the progress goes.
	 */
	void onLoaded() {
		LoginManager.getInstance().hideProgress();
	}

	boolean isAgreementChecked() {
		return agreement != null && agreement.isChecked();
	}

	TextView addText(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setTextColor(Color.BLACK);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, UiUtils.dip2px(4), 0, UiUtils.dip2px(4));
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return view;
	}

	Button addButton(String text) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(this);
		addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return button;
	}

	/**
	 * The agreement box, ticked, with the protocol link beside it.
	 */
	void addAgreement() {
		LinearLayout row = new LinearLayout(getContext());
		row.setGravity(Gravity.CENTER_VERTICAL);
		agreement = new CheckBox(getContext());
		agreement.setChecked(true);
		protocolLink = new TextView(getContext());
		protocolLink.setText(LocalizedStrings.get("我已閱讀並同意會員規章和隱私協議"));
		protocolLink.setTextColor(Color.BLUE);
		protocolLink.setOnClickListener(this);
		row.addView(agreement);
		row.addView(protocolLink);
		addView(row);
	}
}
