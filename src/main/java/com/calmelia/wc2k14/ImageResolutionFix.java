/*
 * Decodes in two passes: the first reads only the dimensions, and the second decodes pixels with
 * the power-of-two sample size chosen between them. Any Throwable, out-of-memory included, is
 * printed and turned into null.
 */
package com.calmelia.wc2k14;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes large images at a reduced size so they fit in memory.
 */
public class ImageResolutionFix {

	/**
	 * Halves the image while both sides stay at least the requested size. A missing image
	 * (resId 0) or a failed decode gives null.
	 */
	public static Bitmap decodebitmapbg(Resources res, int resId,
			int reqWidth, int reqHeight) {
		if (resId == 0) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(res, resId, options);

			int inSampleSize = 1;
			// Doubles the sample size only while the next halving still meets both targets: 1200
			// by 900 at 150 by 150 stops at 4, since halving again would give a height of 112, so
			// the result is 300 by 225.
			while (options.outWidth / (inSampleSize * 2) >= reqWidth
					&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
				inSampleSize *= 2;
			}
			options.inSampleSize = inSampleSize;
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeResource(res, resId, options);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}
}
