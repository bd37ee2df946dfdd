/*
 * Drawer row for one AppMode, built on DrawerMenuItem, whose look follows the mode's state.
 * refreshState picks one look in priority order. Running modes are selected, temporarily disabled
 * ones are deselected and dimmed, enabled ones get the enabled background colour, and the rest are
 * deselected.
 */
package mobi.selvito.ui;

import android.content.Context;
import android.util.AttributeSet;

import mobi.selvito.R;
import mobi.selvito.domain.AppMode;

public class ModeDrawerMenuItem extends DrawerMenuItem {

	public ModeDrawerMenuItem(Context context, AttributeSet attrs) { 
		super(context, attrs); 
	} 
	public ModeDrawerMenuItem(Context context, AppMode item) {
		super(context, item); 		
	}
	
	@Override
	protected boolean isItemSelected() { 
		AppMode item = (AppMode) myItem;
		return item.isRunning();
	}

	@Override
	public int getItemId() {
		// Returns the layout resource used for the row, not a per-item id.
		return R.layout.drawer_menu_mode_row;
	}

	@Override
	public void refreshState() {
		setSelected(false);
		if (_view !=null) {
			// Text colour and full icon opacity are reset first, so a row dimmed by an earlier
			// refresh returns to normal before the new state is applied.
			setTextColorToNormal();
			
			if (isItemSelected()) {
				select();
			} else if (isItemTemporarelyDisabled()) {
				deselect();
				disabledEntry();
			} else if (isItemEnabled()){
				_view.setBackgroundColor( context.getResources().getColor(R.color.drawermenu_item_enabled_color));
			} else {
				deselect();
			}
		}
	}

	private void disabledEntry() { 
		_mTitle.setTextColor(context.getResources().getColor(
						R.color.text_standard_on_color_disabled));
		// An alpha of 100 out of 255 leaves the icon at about 40% opacity.
		_icon.setImageAlpha(100);
	}

	private void setTextColorToNormal() {
		_mTitle.setTextColor(context.getResources().getColor(
				R.color.text_standard_on_color));
		_icon.setImageAlpha(255);
	}

	private boolean isItemTemporarelyDisabled() {
		AppMode item = (AppMode) myItem;
		return item.isTemporaralyDisabled();
	}
 
	@Override
	public String toString() {
		return "ModeDrawerMenuItem [myItem=" + myItem + "]";
	}

	private boolean isItemEnabled() {
		AppMode item = (AppMode) myItem;
		return item.isEnabled();
	}

}
