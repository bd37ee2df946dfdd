/*
 * Minimal bitmap handle the image cache stores, so it can test entries and release them.
 */
package mobi.selvito.images;

import android.graphics.Bitmap;

public interface IBitmap {

	public abstract boolean isRecycled();

	public abstract Bitmap getBitmap();

	public abstract void recycle();

}
