/*
 * Builds a consent dialog's content inside the inherited contentLayout: a fixed-height scrolling
 * notice, two image links for the terms and the privacy policy, and a row of disagree and agree
 * image buttons. All four image views share one click listener created around this view. The
 * constructor stores the mode before running onAttach, so the mode check in onAttach sees the
 * value passed in. The agree callback is supplied afterwards through setListener.
 */
package com.welvaren.sdk.base.login.protocol;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.DrawableLoader;
import com.welvaren.sdk.base.ui.UiUtils;

public class ProtocolView extends ProtocolDialog {

	ImageView protocolDescribeView;
	ImageView protocolTitleView;

	AgreeListener listener;
	private View.OnClickListener clickListener = null;
	/**
	 * Only the value 1 changes behaviour (hides the disagree button); the constructor always
	 * replaces this default before onAttach reads it.
	 */
	private int mode = 2;

	ImageView agreeButton;
	ImageView disagreeButton;

	public ProtocolView(Context context, int mode) {
		super(context);
		this.mode = mode;
		onAttach(context);
	}

	/**
	 * Must run before any setOnClickListener call below, otherwise those views would receive a
	 * null listener and ignore taps.
	 */
	private void createClickListener() {
		this.clickListener = new PrivacyPolicyClickListener(this);
	}


	@Override
	void onAttach(Context context) {
		super.onAttach(context);

		this.contentLayout.setOrientation(LinearLayout.VERTICAL);
		this.contentLayout.setGravity(Gravity.CENTER);
		this.contentLayout.setBackgroundDrawable(DrawableLoader.loadDrawable("base_login_bg.png"));

		// create click listener
		createClickListener();

		// protocol content
		TextView content = new TextView(context);
		LinearLayout.LayoutParams cLp = new LinearLayout.LayoutParams(
				UiUtils.dip2px(260), UiUtils.dip2px(180));
		cLp.topMargin = UiUtils.dip2px(15);
		// The size is passed in raw pixels, so the value from dip2px is used without any further
		// unit conversion by the TextView.
		content.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dip2px(13));

		content.setText("本ゲームをご利用いただくには、\n「利用規約」及び\n「プライバシーポリシー」に\n同意していただく必要があります。\n「利用規約」及び\n「プライバシーポリシー」を\nご確認のうえ、\n「同意する」ボタンを押して、\nゲームをお楽しみください。");
		content.setGravity(Gravity.CENTER);
		content.setTextColor(Color.BLACK);
		content.setSingleLine(false);
		content.setScrollContainer(true);
		// The box is 260 by 180 dp, so text taller than 180 dp is reached by scrolling rather than
		// being cut off.
		content.setMovementMethod(ScrollingMovementMethod.getInstance());
		content.setLayoutParams(cLp);

		// protocol title
		ImageView title = new ImageView(context);
		LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
				UiUtils.dip2px(120), UiUtils.dip2px(33));
		title.setImageDrawable(DrawableLoader.loadDrawable("base_protocol_titile2.png"));

		title.setOnClickListener(this.clickListener);
		title.setLayoutParams(tlp);
		protocolTitleView = title;

		ImageView policy = new ImageView(context);
		LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(
				UiUtils.dip2px(160), UiUtils.dip2px(33));
		policy.setImageDrawable(DrawableLoader.loadDrawable("base_protocol_describe.png"));

		policy.setOnClickListener(this.clickListener);
		policy.setLayoutParams(plp);
		protocolDescribeView = policy;

		this.contentLayout.addView(content);
		this.contentLayout.addView(title);
		this.contentLayout.addView(policy);

		// button
		LinearLayout btnLayout = new LinearLayout(context);
		LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dip2px(60));
		btnLayout.setGravity(Gravity.CENTER);
		btnLayout.setLayoutParams(btnLayoutParams);

		this.agreeButton = new ImageView(context);
		LinearLayout.LayoutParams agreeLp = new LinearLayout.LayoutParams(
				UiUtils.dip2px(150), UiUtils.dip2px(40));
		// Both buttons carry weight 1 in a full-width row, so the space left after their 150 dp
		// widths is split evenly between them; with disagree gone, agree takes all of it.
		agreeLp.weight = 1;
		this.agreeButton.setOnClickListener(this.clickListener);
		agreeButton.setImageDrawable(DrawableLoader.loadDrawable("base_prtocol_agree.png"));
		this.agreeButton.setLayoutParams(agreeLp);

		this.disagreeButton = new ImageView(context);
		LinearLayout.LayoutParams disagreeLp = new LinearLayout.LayoutParams(
				UiUtils.dip2px(150), UiUtils.dip2px(40));
		disagreeLp.weight = 1;
		this.disagreeButton.setOnClickListener(this.clickListener);

		disagreeButton.setImageDrawable(DrawableLoader.loadDrawable("base_protocol_disAgree.png"));
		disagreeButton.setLayoutParams(disagreeLp);

		// mode 1 shows only the agree button
		if (this.mode == 1) {
			this.disagreeButton.setVisibility(View.GONE);
		}

		// Disagree is added first, so it sits to the left of agree.
		btnLayout.addView(this.disagreeButton);
		btnLayout.addView(this.agreeButton);
		this.contentLayout.addView(btnLayout);

		// setData
		setupViews(context);

	}

	/**
	 * Gives the image buttons their words.
	 */
	private void setupViews(Context context) {
		protocolTitleView.setContentDescription(LocalizedStrings.get("Terms"));
		protocolDescribeView.setContentDescription(LocalizedStrings.get("Privacy Policy"));
		agreeButton.setContentDescription(LocalizedStrings.get("Agree"));
		disagreeButton.setContentDescription(LocalizedStrings.get("Disagree"));
	}

	public void setListener(AgreeListener listener) {
		this.listener = listener;
	}

}
