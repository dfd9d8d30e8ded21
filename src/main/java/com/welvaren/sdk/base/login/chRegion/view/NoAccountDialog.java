/*
 * Builds a dialog in code with no title: a white, centred vertical column holding a localized
 * message and a close button. The dialog listens to its own button, and a click on it dismisses
 * the dialog.
 */
package com.welvaren.sdk.base.login.chRegion.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.UiUtils;

/**
 * Tells the player that no account could be created; its button closes it.
 */
public class NoAccountDialog extends Dialog implements View.OnClickListener {
	final Button closeButton;

	public NoAccountDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Loads the screen density that dip2px uses on the next line. Without this call the
		// padding would use the default density of 1.
		UiUtils.init(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setBackgroundColor(Color.WHITE);
		// 16 dp in pixels. For example, at density 2 this is 32 px (16 × 2 + 0.5, truncated).
		int pad = UiUtils.dip2px(16);
		root.setPadding(pad, pad, pad, pad);
		TextView text = new TextView(context);
		text.setText(LocalizedStrings.get("無法建立帳號，請稍後再試"));
		text.setTextColor(Color.BLACK);
		root.addView(text);
		closeButton = new Button(context);
		closeButton.setText(LocalizedStrings.get("關閉"));
		closeButton.setOnClickListener(this);
		root.addView(closeButton);
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			dismiss();
		}
	}
}
