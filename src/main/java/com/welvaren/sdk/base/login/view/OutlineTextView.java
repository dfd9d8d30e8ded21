/*
 * Draws outlined text by rendering it twice per frame. The first pass strokes the text in the
 * outline color with a shadow. The second pass draws it in the fill color without a shadow. Each
 * color is written by reflection into TextView's current text color field and also set on the
 * paint, so the base draw uses the chosen color. With the outline disabled, only the plain draw
 * runs.
 */
package com.welvaren.sdk.base.login.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import java.lang.reflect.Field;

public class OutlineTextView extends TextView {
	private boolean outlineEnabled = true;
	private int outlineColor = 0xff2c0a03;
	private int outlineWidth = 5;
	private Paint.Style outlineStyle = Paint.Style.FILL_AND_STROKE;
	
	private int shadowColor = 0xb52c0a03;
	
	private int fillColor = 0xfff2b36e;
	private int fillWidth = 0;
	private int fillShadowColor = 0x0;
	
	public OutlineTextView(Context context) {
		super(context);
	}
	
	private void setTextColorInternal(int color) {
		try {
			Field textColor;
			textColor = TextView.class.getDeclaredField("mCurTextColor");
			textColor.setAccessible(true);
			textColor.set(this, color);
			textColor.setAccessible(false);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		getPaint().setColor(color);
	}
	
	/**
	 * set outline color
	 * @param color
	 */
	public void setOutlineColor(int color) {
		outlineColor = color;
	}
	
	/**
	 * set text color / fill color
	 * @param color
	 */
	public void setFillColor(int color) {
		fillColor = color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (outlineEnabled) {
			setTextColorInternal(outlineColor);
			getPaint().setStrokeWidth(outlineWidth);
			getPaint().setStyle(outlineStyle);
			getPaint().setFakeBoldText(false);
			getPaint().setShadowLayer(2f, 1f, 1f, shadowColor);
			
			// The outline pass. The paint is then switched to fill settings before the final draw
			// below.
			super.onDraw(canvas);
			
			setTextColorInternal(fillColor);
			getPaint().setStrokeWidth(fillWidth);
			getPaint().setStyle(outlineStyle);
			getPaint().setFakeBoldText(false);
			// A zero radius removes the shadow that the outline pass set.
			getPaint().setShadowLayer(0f, 0f, 0f, fillShadowColor);
		}
		
		super.onDraw(canvas);
	}
}
