package com.welvaren.sdk.base.login;

/**
 * Dialog size in dp on a landscape screen.
 */
public class LayoutConstants {
	public static int dialogLandWidth = 420;
	public static int dialogLandHeight = 350;
}
