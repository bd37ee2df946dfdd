/*
 * Rebuilds all child views from scratch through showItems whenever the adapter, visible count or
 * current item changes, showing a window of items around the current one. A tap makes that item
 * current, which notifies change listeners only if the index changed, and then notifies click
 * listeners on every tap.
 */
package mobi.selvito.ui.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: shows the adapter's items around the current one, a tap on an item makes it current
 */
public class WheelView extends LinearLayout {

	private AbstractWheelAdapter adapter;
	private int visibleItems = 5;
	/**
	 * Not range-checked, so an index outside the adapter leaves no item fully opaque.
	 */
	private int currentItem = 0;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(AbstractWheelAdapter adapter) {
		this.adapter = adapter;
		showItems();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		showItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int old = currentItem;
		currentItem = index;
		// Views are rebuilt before listeners run, so listeners already see the new current item on
		// screen.
		showItems();
		if (old != index) {
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private void onItemTapped(int index) {
		setCurrentItem(index);
		for (OnWheelClickedListener listener : clickingListeners) {
			listener.onItemClicked(this, index);
		}
	}

	private void showItems() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		// The window is centred on the current item and pushed back inside the list; count 10,
		// visible 5, current 8 gives min(6, 5) = 5, so items 5 to 9 show, while current 1 gives
		// max(0, -1) = 0.
		int first = Math.max(0, Math.min(currentItem - visibleItems / 2, count - visibleItems));
		// With fewer items than the window, e.g. count 3, first is 0 and last is 3, so all items
		// show.
		int last = Math.min(count, first + visibleItems);
		for (int i = first; i < last; i++) {
			// A final copy, so each click listener keeps its own index instead of the loop
			// variable.
			final int index = i;
			View item = adapter.getItem(i, null, this);
			// The current item is fully opaque and the others are dimmed to 0.4.
			item.setAlpha(i == currentItem ? 1f : 0.4f);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemTapped(index);
				}
			});
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

}
