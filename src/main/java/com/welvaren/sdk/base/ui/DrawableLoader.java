package com.welvaren.sdk.base.ui;

import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Loads the SDK's images, PNG files kept on the classpath under welvaren/.
 */
public class DrawableLoader {

	/**
	 * The image of that name, or null when there is none.
	 */
	public static Drawable loadDrawable(String name) {
		InputStream in = DrawableLoader.class.getResourceAsStream("/welvaren/" + name);
		if (in == null) {
			return null;
		}
		try {
			return Drawable.createFromStream(in, name);
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
