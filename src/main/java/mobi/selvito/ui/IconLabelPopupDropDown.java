/*
 * Id-anchored drop-down that lists NavigationItems with an icon and a label. It greys the labels
 * of disabled entries and, through its isEnabled override, keeps their taps from reaching the
 * callback.
 */
package mobi.selvito.ui;

import android.content.Context;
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
import mobi.selvito.domain.NavigationItem;

public class IconLabelPopupDropDown extends AbstractListPopupDropDown
		 {

	private NavigationItem[] values;

	public IconLabelPopupDropDown(int anchorId, BaseActivity activity,
			NavigationItem[] values,Function<Integer, Void> callback) {
		super(anchorId, activity,callback);
		this.values = values;
		// Attaching again replaces the anchor listener set by the super constructor with an
		// equivalent one.
		setupContextMenu();
	}

	@Override
	public ListAdapter getAdapter() {
		return new BaseAdapter() {

			@Override
			public View getView(int position, View row, ViewGroup parent) {
				View view = row;
				if (view == null) {
					LayoutInflater vi = (LayoutInflater) activity
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = vi.inflate(R.layout.context_row_icon, null);
				}

				TextView mTitle = (TextView) view
						.findViewById(R.id.context_label);
				ImageView flag = (ImageView) view
						.findViewById(R.id.context_icon);
				mTitle.setText(values[position].getLabel(activity));
				flag.setImageResource(values[position].getIconId());
				// The cast requires every element of values to be a LabelItem at run time;
				// otherwise a ClassCastException is thrown while the row is drawn.
				LabelItem item = (LabelItem) getItem(position);
				if (!item.isEnabled()) {
					mTitle.setTextColor(activity
							.getResources()
							.getColor(R.color.context_item_disabled));

				} else {
					mTitle.setTextColor(activity
							.getResources().getColor(R.color.context_item));

				}
				return view;
			}

			@Override
			public long getItemId(int position) {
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
		// Reads enablement at tap time, so a change to an item's state after the popup opened
		// still decides whether its tap calls back.
		return values[position].isEnabled();
		
	}

}
