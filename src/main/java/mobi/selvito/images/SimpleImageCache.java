/*
 * Caches decoded bitmaps by path. Keys containing "badges" or "flags" go to a separate map that is
 * never evicted. Other keys go into a list ordered from least to most recently used, and each item
 * remembers the size it was decoded for. A lookup with a different size, or one that finds a
 * recycled image, drops the item. Every non-static put also records the size in a per-path history
 * that survives eviction.
 */
package mobi.selvito.images;

import com.google.common.collect.Maps;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import mobi.selvito.AppState;
import mobi.selvito.D;
import mobi.selvito.domain.Pack;
import mobi.selvito.util.DeviceMemoryUtils;

public class SimpleImageCache {

	private static final int MINSIZE = 21;
	private static final int MAXSIZE = 40;
	/**
	 * Static and only ever decremented, so the limit is shared by all instances and does not
	 * recover once lowered.
	 */
	private static int currentSize = MAXSIZE;

	class Item {
		public Item(String key, IBitmap image, int requiredWidth,
				int requiredHeight) {
			this.key = key;
			this.image = image;
			dimensions = new Dimensions(requiredWidth, requiredHeight);
		}

		String key;
		IBitmap image;
		Dimensions dimensions;

		@Override
		public String toString() {
			return "Item [key=" + key + ", dimensions=" + dimensions + "]";
		}

	}

	private LinkedList<Item> fifo = new LinkedList<Item>();

	private Map<String, Dimensions> dimensionHistory = Maps.newHashMap();

	private Map<String, IBitmap> staticImages = Maps.newHashMap();

	public IBitmap get(String key, int requiredWidth, int requiredHeight) {
		return isStatic(key) ? staticImages.get(key) : processItemGet(
				getItem(key), requiredWidth, requiredHeight);
	}

	/**
	 * An exact size match moves the item to the end of the list, so it is evicted last. A size
	 * mismatch recycles the bitmap and removes the item, so the caller decodes it afresh.
	 */
	private IBitmap processItemGet(Item item, int requiredWidth,
			int requiredHeight) {
		IBitmap ret = null;
		if (item != null) {
			ret = item.image;
			if (ret.isRecycled()) {
				fifo.remove(item);
				ret = null;
			} else {
				if (doesImageFitDimensions(item, requiredWidth, requiredHeight)) {
					moveToFront(item);
				} else {
					recycle(item);
					fifo.remove(item);
					ret = null;
				}
			}
		}
		return ret;
	}

	private boolean doesImageFitDimensions(Item item, int requiredWidth,
			int requiredHeight) {
		return item.dimensions.getHeight() == requiredHeight
				&& item.dimensions.getWidth() == requiredWidth;
	}

	private Item getItem(String key) {
		Item ret = null;
		for (Item item : fifo) {
			if (item.key.equals(key)) {
				ret = item;
				break;
			}
		}
		return ret;
	}

	/**
	 * Keys are not checked for duplicates here; getItem returns the earliest item whose key
	 * matches.
	 */
	public void put(String key, IBitmap image, int requiredWidth,
			int requiredHeight) {
		if (isStatic(key)) {
			staticImages.put(key, image);
		} else {
			if (hasMaxSizeBeenReached()) {
				recycleOldest();
			}
			addToCache(key, image, requiredWidth, requiredHeight);
		}
		printout();
	}

	private void addToCache(String key, IBitmap image, int requiredWidth,
			int requiredHeight) {
		dimensionHistory.put(key, new Dimensions(requiredWidth,
				requiredHeight));
		fifo.add(new Item(key, image, requiredWidth, requiredHeight));
	}

	public Dimensions getDimensionsFromHistory(String path) {
		return dimensionHistory.get(path);
	}

	private void printout() {
		String msg = "";
		for (Item item : fifo) {
			String substring = item.key.substring(item.key.lastIndexOf("/") + 1,
					item.key.length());
			msg += "," + substring;
		}
	}

	private void recycleAll() {
		for (Item item : fifo) {
			recycle(item);
		}
		fifo.clear();
	}

	/**
	 * Removes and recycles each listed item whose key the pack does not contain. Static images are
	 * kept.
	 */
	public void recycleifNotMine(Pack pack) {

		Iterator<Item> iterator = fifo.iterator();
		while (iterator.hasNext()) {
			Item item = iterator.next();
			if (!pack.contains(item.key)) {
				iterator.remove();
				recycle(item);

			}
		}
	}

	private void moveToFront(Item item) {
		fifo.remove(item);
		fifo.add(item);
	}

	private boolean isStatic(String key) {
		return key.contains("badges") || key.contains("flags");
	}

	/**
	 * The test is strictly greater, and eviction happens before the add. With a limit of 40 the
	 * list therefore grows to 41 items, and from then on each put evicts one item and adds one.
	 */
	private boolean hasMaxSizeBeenReached() {
		return fifo.size() > getMaxSize();
	}

	/**
	 * Each call made while memory use should be reduced lowers currentSize by one for good. The
	 * limit therefore drifts down one step per put until it is clamped at MINSIZE (21).
	 */
	private int getMaxSize() {
		if (getAppState().getCurrentActivity() != null
				&& DeviceMemoryUtils.shouldReduceMemoryConsumption(getAppState()
						.getCurrentActivity())) {
			currentSize--;
		}
		return Math.max(currentSize, MINSIZE);
	}

	protected AppState getAppState() {
		return D.getAppState();
	}

	private void recycleOldest() {
		recycle(fifo.remove());
	}

	private void recycle(Item item) {
		System.out.println("recycle IMAGES "+item);
		if (item.image != null) {
			if (!item.image.isRecycled()) {
				item.image.recycle();
				item.image = null;
			}
		}
	}

}
