/*
 * Navigation-drawer row that shows a NavigationItem's label and gray icon. Its background is
 * painted as selected when the app's current activity is exactly the row's target activity. Both
 * constructors set myItem and then run init, which inflates the row, fills it and applies the
 * selection color. setNavigationAction later sets the target, wires the click to navigation and
 * recomputes the state.
 */
package mobi.selvito.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.activity.BaseActivity;
import mobi.selvito.domain.ContextMenuItem;
import mobi.selvito.domain.NavigationItem;

public class DrawerMenuItem extends LinearLayout {
	Context context;
	protected TextView _mTitle;
	protected ImageView _icon;
	protected View _view;
	public NavigationItem myItem;
	private Class<? extends BaseActivity> myTargetActivity;

	public DrawerMenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// The item name is read from the first attribute of the DrawerMenuItem styleable and
		// resolved through ContextMenuItem.valueOf. The TypedArray is recycled once it has been
		// read.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.DrawerMenuItem);
		String label = a.getString(0);

		myItem = ContextMenuItem.valueOf(label);
		a.recycle();
		init(context);
	}

	public DrawerMenuItem(Context context, NavigationItem item) {
		super(context);
		this.context = context;
		myItem = item;
		init(context);
	}

	private void init(Context context) {
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot set to true, inflate returns this layout itself, so _view is this row
		// and background changes apply to it.
		_view = vi.inflate(getItemId(), this, true);
		_mTitle = (TextView) _view.findViewById(R.id.context_label);
		_icon = (ImageView) _view.findViewById(R.id.context_icon);
		_mTitle.setText(myItem.getLabel(context));
		_icon.setImageResource(myItem.getIconIdGray());
		refreshState();
	}
	
	
	public int getItemId()
	{
		return R.layout.drawer_item;
	}

	public void refreshState() {
		if (isItemSelected()) {
			select();
		} else {
			deselect();
		}
	}

	public void deselect() {
		_view.setBackgroundColor(context.getResources().getColor(
				R.color.drawermenu_item_unselected_color));
	}

	public void select() {
		_view.setBackgroundColor(context.getResources().getColor(
				R.color.drawermenu_item_selected_color));
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
	}

	/**
	 * Compares classes exactly, so a subclass of the target does not count. Before
	 * setNavigationAction runs, the target is null and the row always shows as unselected.
	 */
	protected boolean isItemSelected() {
		return myTargetActivity != null
				&& D.getAppState().getCurrentActivity().getClass()
						.equals(myTargetActivity);
	}

	@Override
	public String toString() {
		return "DrawerMenuItem [" + _mTitle.getText() + "]";
	}

	public void setNavigationAction(Class<? extends BaseActivity> targetActivity) {
		myTargetActivity = targetActivity;
		_view.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Select the menu item and Navigate
				select();
				D.getNavigator().navigate(myTargetActivity);
			}
		});
		refreshState();
	}


}
