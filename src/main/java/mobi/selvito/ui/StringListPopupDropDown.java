/*
 * Drop-down variant whose rows are plain strings. The base class gets the anchor, activity and
 * callback, and each getAdapter call wraps the array in a new ArrayAdapter using the context_row
 * layout.
 */
package mobi.selvito.ui;

import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.google.common.base.Function;

import mobi.selvito.R;
import mobi.selvito.activity.BaseActivity;

public class StringListPopupDropDown extends AbstractListPopupDropDown {
	private String[] values;

	public StringListPopupDropDown(int anchorId, BaseActivity activity,
			String[] values, Function<Integer, Void> callback) {
		super(anchorId, activity, callback);

		this.values = values;
	}

	@Override
	public ListAdapter getAdapter() {  
		return new ArrayAdapter<>(activity,
				R.layout.context_row, values);
	}

}
