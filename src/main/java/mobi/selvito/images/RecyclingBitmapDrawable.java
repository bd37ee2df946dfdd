package mobi.selvito.images;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.domain.ResourceItem;

/**
 * A drawable of a bitmap from the image cache: the cache may recycle the bitmap while the drawable is still shown,
 * so it is loaded again (same item, same dimensions) before drawing
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

	private final ResourceItem item;
	private final Dimensions dimensions;

	public RecyclingBitmapDrawable(Bitmap bitmap, ResourceItem item, int requiredWidth, int requiredHeight) {
		super(bitmap);
		this.item = item;
		this.dimensions = new Dimensions(requiredWidth, requiredHeight);
	}

	@Override
	public void draw(Canvas canvas) {
		// A null bitmap is drawn as it is; only a recycled one is loaded again.
		if (getBitmap() != null && getBitmap().isRecycled()) {
			Log.d(Constants.TAG, "reloading recycled image " + item.getPath() + " " + dimensions);
			// The reload asks for the same size as the first load, so the image keeps its scale.
			setBitmap(D.getResourcesOperator().getResourceAsBitMap(item, dimensions.getWidth(), dimensions.getHeight()));
		}
		super.draw(canvas);
	}

}
