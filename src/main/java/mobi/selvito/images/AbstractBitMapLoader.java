/*
 * Fetches an image resource through the shared resources operator and hands it out as a drawable.
 * Subclasses supply only the resource item. load, which run simply calls so the loader can be
 * given to a thread, marks the loader as loaded on success. get asks the operator for a bitmap at
 * the requested size and wraps a non-null result in a RecyclingBitmapDrawable.
 */
package mobi.selvito.images;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import mobi.selvito.D;
import mobi.selvito.domain.ResourceItem;
import mobi.selvito.resources.Loadable;
import mobi.selvito.resources.LocalResourceNotAvailableAndRemoteLoadingFailedException;

public abstract class AbstractBitMapLoader implements Runnable, Loadable {

	boolean loaded;
	private Resources mResources;
	boolean cantLoad;

	protected abstract ResourceItem getImagePath();

	/**
	 * A remote-loading failure is rethrown as it is, so callers can catch that type. Any other
	 * exception sets cantLoad and is wrapped in a RuntimeException, and loaded stays false.
	 */
	public void load() {
		try {
			D.getResourcesOperator().loadResource(getImagePath());
			loaded = true;
		} catch (LocalResourceNotAvailableAndRemoteLoadingFailedException e) {
			throw e;
		} catch (Exception e) {
			cantLoad=true;
			throw new RuntimeException(e);
		}
	}

	protected AbstractBitMapLoader(Context context) {
		if (context != null) {
			mResources = context.getResources();
		}
	}

	@Override
	public void run() {
		load();
	}

	public BitmapDrawable get() {
		return get(0, 0);
	}

	public BitmapDrawable get(int requiredWidth, int requiredHeight) {
		BitmapDrawable ret = null;
		ResourceItem item = getImagePath();
		Bitmap bitmap = D.getResourcesOperator().getResourceAsBitMap(item,
				requiredWidth, requiredHeight);
		if (bitmap != null) {
			ret = new RecyclingBitmapDrawable(bitmap,
					item, requiredWidth, requiredHeight);
		}
		return ret;
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}

}
