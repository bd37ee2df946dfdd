/*
 * Supplies the rows for a popup drop-down whose entries are LabelItem objects, each shown with a
 * localised label and an icon. The anchor, the activity and the selection callback are handed to
 * AbstractListPopupDropDown. This subclass only owns the item array, builds a fresh adapter over
 * it on each getAdapter call, and tells the base class which rows are enabled.
 */
package mobi.selvito.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.common.base.Function;

import mobi.selvito.R;
import mobi.selvito.activity.BaseActivity;
import mobi.selvito.domain.LabelItem;

public class LabelItemListPopupDropDown extends AbstractListPopupDropDown {
	String currentGameLevel;
	private LabelItem[] values;

	public LabelItemListPopupDropDown(int anchorId,
			BaseActivity activity, LabelItem[] values,
			Function<Integer, Void> callback) {
		super(anchorId, activity, callback);

		this.values = values;
	}

	public LabelItemListPopupDropDown(View anchorView,
			BaseActivity activity, LabelItem[] values,
			Function<Integer, Void> callback) {
		super(anchorView, activity, callback);

		this.values = values;
		Log.v("Levelchange", "setUpLevelWithNeverView = StringListpopupdown");

	}

	@Override
	public ListAdapter getAdapter() { 
		return new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row keeps its inflated layout, so inflation happens only when no row
				// is passed in. Label, icon and colour are still rewritten on every call.
				View view = convertView;
				if (view == null) {
					Log.v("Levelchange",
							"setUpLevelWithNeverView = getView");
					LayoutInflater vi = (LayoutInflater) activity
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = vi.inflate(R.layout.context_row_icon, null);
				}
				TextView mTitle = (TextView) view
						.findViewById(R.id.context_label);
				ImageView flag = (ImageView) view
						.findViewById(R.id.context_icon);

				mTitle.setText(values[position].getLabel(activity));
				flag.setImageDrawable(values[position].getIcon(activity));

				LabelItem item = (LabelItem) getItem(position);
				// Both branches set a colour because a recycled row may still carry the colour of
				// the item it showed before.
				if (item.isEnabled() == false) {
					mTitle.setTextColor(activity.getResources().getColor(
							R.color.context_item_disabled));
				} else {
					mTitle.setTextColor(activity.getResources().getColor(
							R.color.context_item));
				}
				return view;
			}

			@Override
			public long getItemId(int position) {
				// Row ids are plain array indices, so they stay stable only while the array is
				// unchanged.
				return position;
			}

			@Override
			public Object getItem(int position) {
				return values[position];
			}

			@Override
			public int getCount() {
				return values.length;
			}
		};
	}

	@Override
	public boolean isEnabled(int position) {
		// Reports the enabled flag of the LabelItem at that position, the same flag that picks the
		// row's text colour in getView.
		return values[position].isEnabled();
	}

	private int getSelectedPosition(String string) {
		// Matches labels case-insensitively and takes the first matching index. It returns 0 when
		// no label matches, which looks the same as a match on the first item.
		int index = 0;
		for (int i = 0; i < getAdapter().getCount(); i++) {
			if (values[i].getLabel(activity).equalsIgnoreCase(string)) {
				index = i;
				break;
			}
		}
		return index;
	}

}
