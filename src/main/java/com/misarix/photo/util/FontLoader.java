/*
 * Both methods load the same asset font, normal.ttf, as a new Typeface on each call, and return
 * null when it can't be created.
 */
package com.misarix.photo.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {
	public static Typeface loadTypeface(Context context) {
		try {
			return Typeface.createFromAsset(context.getAssets(), "normal.ttf");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Typeface loadDefaultTypeface(Context context) {
		try {
			return Typeface.createFromAsset(context.getAssets(), "normal.ttf");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
