/*
 * Supplies wheel rows for an array of localities. Each row shows the locality's flag and its label
 * in the native or system locality. The romanised label is hidden, and every " - " in the label
 * becomes a line break. The item count is the array length.
 */
package mobi.selvito.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.selvito.R;
import mobi.selvito.domain.Locality;
import mobi.selvito.ui.wheel.AbstractWheelAdapter;

public class FlagSelectionAdapter extends AbstractWheelAdapter {

	Locality[] locals;
	BaseActivity parentActivity;

	public FlagSelectionAdapter(Locality[] locals, BaseActivity activity) {
		this.locals = locals;
		this.parentActivity = activity;
	}


	@Override
	public View getItem(int position, View cachedView, ViewGroup parent) {


		View view = cachedView;
		// Recycled views are reused, and only a missing view is inflated, with no parent.
		if (view == null) {

			LayoutInflater vi = (LayoutInflater) parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.flag_row, null);
		}

		TextView mTitle = (TextView) view.findViewById(R.id.language_label);
		ImageView flag = (ImageView) view.findViewById(R.id.language_flag);
		TextView romanised = (TextView) view.findViewById(R.id.romanised_label);
		Locality locality = locals[position];
		// The romanised label is hidden on every bind, because a recycled row may come from any
		// earlier state.
		romanised.setVisibility(View.GONE);
		// For example, "English - UK" becomes "English" and "UK" on two lines.
		String label = locality.getLabelInNativeOrSystemLocality(parentActivity).replaceAll(" - ", "\n");
		mTitle.setText(label);
		flag.setImageDrawable(locals[position].getFlag());

		return view;
	}


	@Override
	public int getItemsCount() {
		return locals.length;
	}
}
