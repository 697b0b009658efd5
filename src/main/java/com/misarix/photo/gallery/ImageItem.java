/*
 * Carries one image path; the constructor keeps imagePath and ignores its other three arguments.
 */
package com.misarix.photo.gallery;

import android.graphics.Bitmap;

public class ImageItem {

	public String imagePath;

	public ImageItem(String id, String title, String imagePath, Bitmap image) {

		this.imagePath = imagePath;
	}

}
