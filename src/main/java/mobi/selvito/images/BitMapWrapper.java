/*
 * Adapts a plain Bitmap to IBitmap, where a null bitmap reports itself as recycled so the image
 * cache treats it as absent.
 */
package mobi.selvito.images;

import android.graphics.Bitmap;

public class BitMapWrapper implements IBitmap {
	Bitmap bitmap;

	public BitMapWrapper(Bitmap bitmap) {
		this.bitmap=bitmap;
	}

	@Override
	public boolean isRecycled() {
		return bitmap!=null?bitmap.isRecycled():true;
	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public void recycle() {
		bitmap.recycle();
	}

}
