/*
 * Sets a ListView's height to the sum of its measured rows plus dividers, so that all rows show at
 * once without the list scrolling inside itself.
 */
package mobi.selvito.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PhrasebookListviewUtils {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// The width is at most the list's current width, which is 0 before the list has been laid
		// out.
		int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Each row is measured with unlimited height, so rows that wrap text report their full
			// height.
			item.measure(width, View.MeasureSpec.UNSPECIFIED);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: three rows of 50 px with a 2 px divider give 150 + 2 × 2 = 154; with no rows,
		// max keeps the divider term at 0.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

}
