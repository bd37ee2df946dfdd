/*
 * Builds the drawer's list of app modes as rows inside a plain LinearLayout and turns a tap on a
 * row into a mode switch. The mode array is read once in the constructor. refreshState then uses
 * the adapter only as a row factory, adding one ModeDrawerMenuItem per mode with its own click
 * listener. getView also stores each row by position in the views map, and onClickMe reads that
 * map to mark the tapped row selected before navigating.
 */
package mobi.selvito.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.activity.BaseActivity;
import mobi.selvito.domain.AppMode;

public class ModeChangerWidget {
	private AppMode mode;
	private ListAdapter adapter;
	/**
	 * Filled by getView; each refresh replaces the entry for every position with the newly built
	 * row.
	 */
	private Map<Integer, ModeDrawerMenuItem> views = new HashMap<>();
	protected BaseActivity activity;
	private LinearLayout list;
	private AppMode[] modes;

	public ModeChangerWidget(View parent, int listId,
			BaseActivity activity, AppMode mode) { 
		this.mode = mode;
		this.activity = activity;
		modes = getValues();

		list = (LinearLayout) parent.findViewById(listId);
		refreshState();
	}

	public void refreshState() {
		// Old rows are removed first so repeated refreshes do not stack duplicate rows.
		list.removeAllViews();
		adapter = getAdapter();

		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing null as convertView makes getView build a new row every time, so each
			// refresh yields fresh rows and fresh map entries.
			View view = adapter.getView(i, null, null);			 
			setClickListener(i, view);
			list.addView(view);
		}
	}
 
	private void setClickListener(final int position, View view) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickMe(position);
			}

		});
	}

	private void onClickMe(int position) {
		AppMode appMode = getValues()[position];
		ModeDrawerMenuItem view = views.get(position); 
		// The checks run in this order. The first one that matches shows its toast and stops, and
		// navigation happens only when none match.
		if (hasNoPack()) {
			Toast.makeText(activity, R.string.please_select_a_pack,
					Toast.LENGTH_SHORT).show();

		} else if (appMode.isWordOnlyPackWithGameRequiringImages()) {
			Toast.makeText(activity, R.string.current_pack_no_picks,
					Toast.LENGTH_SHORT).show();

		} else if (appMode.requires2DifferentLanguages()) {
			Toast.makeText(activity, R.string.current_pack_same_language,
					Toast.LENGTH_SHORT).show();

		} else if (!appMode.isCurrentlyEnabled()) {
			Toast.makeText(activity, R.string.current_pack_mode_disabled,
					Toast.LENGTH_SHORT).show();

		} else if (D.getAppState().getMode() != appMode
				|| (!appMode.isRunning())) {

			// Reached only when the tapped mode differs from the app's current mode or is not
			// running, so tapping the mode that is already running does nothing. Otherwise the
			// current pack's cards model is reset before navigating by the mode's label.
			view.select();
			D.getAppState().getCardsModelFromCurrentPack().reset();
			D.getNavigator().navigateByKey(appMode.getLabel(activity), activity);
		}
	}

	private boolean hasNoPack() {
		return D.getAppState().getCurrentPack() == null;
	}

	private AppMode[] getValues() {
		// Copies the list into an array, keeping its iteration order.
		List<AppMode> enabledMenuValues = AppMode.getValues();
 
		AppMode[] result = new AppMode[enabledMenuValues.size()];
		int i = 0;
		for (AppMode appMode : enabledMenuValues) {
			result[i] = appMode;
			i++;
		}
		return result;
	}
	
	public ListAdapter getAdapter() { 
		return new BaseAdapter() {
 
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {  
				AppMode current = modes[position];
				ModeDrawerMenuItem view = (ModeDrawerMenuItem) convertView;
				if (view == null) { 
					view = new ModeDrawerMenuItem(activity, current);
					views.put(position, view);
				}
				// The row recomputes its selected or disabled look each time it is handed out.
				view.refreshState();
				return view;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return modes[position];
			}

			@Override
			public int getCount() {
				return modes.length;
			}
		};
	}
 

}
