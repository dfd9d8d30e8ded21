/*
 * Builds a dialog and shows it at once. A transparent full-size root layout holds a padded
 * vertical content layout, which callers fill through the public contentLayout field. The content
 * area is sized in dp from UiUtils screen metrics: landscape screens use the LayoutConstants
 * sizes, portrait screens the given width and height, which default to the phone sizes. The one
 * Dialog is created during construction, so show() and dismiss() only toggle its visibility. Back
 * presses go through one static ProtocolBackKeyListener, shared by every instance, which throttles
 * them with lastKeyTime.
 */
package com.welvaren.sdk.base.login.protocol;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.welvaren.sdk.base.login.LayoutConstants;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.UiUtils;

public class ProtocolDialog {
	
	public LinearLayout rootLayout;
	public LinearLayout contentLayout;
	Context context;
	
	public static int tabletWidth = 390;
	public static int tabletHeight = 300;
	/**
	 * Default portrait content size in dp, used by the one-argument constructor.
	 */
	public static int phoneWidth = 350;
	public static int phoneHeight = 350;
	
	private Dialog dialog;
	
	/**
	 * Time in ms of the last consumed back press, read and written by ProtocolBackKeyListener.
	 */
	static long lastKeyTime = 0l;
	/**
	 * listen to android back button.
	 */
	private static DialogInterface.OnKeyListener backKeyListener = new ProtocolBackKeyListener();
	
	public ProtocolDialog(Context context) {
		this(context, phoneWidth, phoneHeight);
	}
	
	public ProtocolDialog(Context context, int width, int height) {
		super();
		// Must run first because dip2px and the screen sizes below depend on it.
		UiUtils.init(context);
		this.context = context;
		this.rootLayout = new LinearLayout(context);
		LinearLayout.LayoutParams rootLayoutLayoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayoutLayoutParams.gravity = Gravity.CENTER;
		this.rootLayout.setBackgroundColor(Color.TRANSPARENT);
		this.rootLayout.setLayoutParams(rootLayoutLayoutParams);
		
		this.contentLayout = new LinearLayout(context);
		this.contentLayout.setOrientation(LinearLayout.VERTICAL);
		this.contentLayout.setPadding(UiUtils.dip2px(10f), 0, UiUtils.dip2px(10f), 0);
		android.widget.LinearLayout.LayoutParams contentLayoutParams = new android.widget.LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		contentLayoutParams.gravity = Gravity.CENTER;
		// E.g. a 1920x1080 screen takes the LayoutConstants sizes and ignores width and height.
		if (UiUtils.screenWidth > UiUtils.screenHeight) {
			contentLayoutParams.width = UiUtils.dip2px(LayoutConstants.dialogLandWidth);
			contentLayoutParams.height = UiUtils.dip2px(LayoutConstants.dialogLandHeight);
		} else {
			contentLayoutParams.width = UiUtils.dip2px(width);
			contentLayoutParams.height = UiUtils.dip2px(height);
		}
		
		this.contentLayout.setLayoutParams(contentLayoutParams);

		this.rootLayout.addView(this.contentLayout);
		// The dialog is already visible when the constructor returns, so views added to
		// contentLayout afterwards appear in a shown window.
		showDialog(context);
	}
	
	private void showDialog(Context context) {
		dialog = DialogFactory.create(context);

		dialog.setOnKeyListener(backKeyListener);
		// Being cancelable lets a back press that the key listener passes through cancel the
		// dialog. Outside touches are ignored.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		
		dialog.setOnDismissListener(new ProtocolDismissListener(this));
		
		// Animation resource 0 disables window animations for this dialog.
		dialog.getWindow().setWindowAnimations(0);
		dialog.setContentView(rootLayout);
		dialog.show();
	}

	public void show() {
		if(dialog != null){
			if(!dialog.isShowing()){
				dialog.show();
			}
		}
	}
	
	void onAttach(Context context) {

	}
	
	public void dismiss() {
		if(dialog != null){
			if(dialog.isShowing())
				dialog.dismiss();
		}
	}
}
