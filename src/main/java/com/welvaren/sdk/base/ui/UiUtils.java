package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels and dp conversion; init must run first.
 */
public class UiUtils {

	public static int screenWidth;
	public static int screenHeight;
	private static float density = 1f;

	public static void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
	}

	public static int dip2px(float dp) {
		return (int) (dp * density + 0.5f);
	}
}
