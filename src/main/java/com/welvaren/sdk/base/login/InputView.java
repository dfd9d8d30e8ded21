/*
 * A horizontal row of a black label and a single-line text field; with password set, the typed
 * text is masked.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A labelled text field of a login page.
 */
class InputView extends LinearLayout {
	final TextView icon;
	final EditText editText;

	InputView(Context context, String label, boolean password) {
		super(context);
		icon = new TextView(context);
		icon.setText(label);
		icon.setTextColor(Color.BLACK);
		addView(icon);
		editText = new EditText(context);
		editText.setSingleLine(true);
		if (password) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// Zero width with weight 1 lets the field take all the width the label leaves.
		addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}
}
