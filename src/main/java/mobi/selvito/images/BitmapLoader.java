/*
 * Decodes image files into bitmaps, downsampled toward a requested size, and memoizes them in the
 * shared SimpleImageCache under the cleaned file name and that size.
 * reloadBitMapWithPreviousDimensions replays the last size recorded for a path, or uses 0 x 0 when
 * none is recorded.
 */
package mobi.selvito.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import mobi.selvito.D;
import mobi.selvito.resources.DeviceResourceOperator;

public class BitmapLoader {

	/**
	 * Divides the smaller image side by the matching required side and rounds the result. For
	 * example, a 1200 x 800 image for 300 x 300 uses the height: 800 / 300 = 2.67, which rounds to
	 * 3. An image that already fits gets 1.
	 */
	public static int getScale(int imageWidth, int imageHeight,
			int requiredWidth, int requiredHeight) {
		int scale = 1;
		if (imageWidth > requiredWidth || imageHeight > requiredHeight) {
			if (imageWidth < imageHeight) {
				scale = Math.round((float) imageWidth / requiredWidth);
			} else {
				scale = Math.round((float) imageHeight / requiredHeight);
			}
		}

		return scale;
	}

	public static BitmapFactory.Options getOptions(String file, int requiredWidth,
			int requiredHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();

		// If either requested side is zero or negative, the default options are returned and the
		// file decodes at full size. Otherwise a first decode reads only the bounds to compute
		// inSampleSize, and the real decode happens later with these options.
		if (requiredHeight > 0 && requiredWidth > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file, options);
			options.inSampleSize = getScale(options.outWidth, options.outHeight,
					requiredWidth, requiredHeight);
			options.inJustDecodeBounds = false;
		}

		return options;
	}

	public static Bitmap loadBitmap(String file, int requiredWidth,
			int requiredHeight) {
		file = DeviceResourceOperator.cleanupWindowsFileName(file);
		IBitmap cached = getCache().get(file,requiredWidth,requiredHeight);
		Bitmap ret;
		// An entry that has been recycled is decoded again. The result is cached even when
		// decoding yields null, and the wrapper then reads as recycled on the next lookup.
		if (cached == null || cached.isRecycled()) {
			BitmapFactory.Options options = getOptions(file, requiredWidth, requiredHeight);

			ret=BitmapFactory.decodeFile(file, options);
			getCache().put(file, new BitMapWrapper(ret), requiredWidth, requiredHeight);
		} else {
			ret=cached.getBitmap();
		}
		return ret;
	}

	private static SimpleImageCache getCache() {
		return D.IMAGECACHE;
	}

	public static Bitmap reloadBitMapWithPreviousDimensions(String path) {
		path = DeviceResourceOperator.cleanupWindowsFileName(path);
		Dimensions history = getCache().getDimensionsFromHistory(path);
		if(history!=null){
			return loadBitmap(path, history.getWidth(), history.getHeight());
		}else{
			return loadBitmap(path, 0, 0);
		}
	}
}
