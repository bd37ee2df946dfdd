/*
 * Gives WheelView the item count and a view for each index. WheelView always passes null as
 * convertView, so each call must build a new view.
 */
package mobi.selvito.ui.wheel;

import android.view.View;
import android.view.ViewGroup;

public abstract class AbstractWheelAdapter {

	public abstract View getItem(int index, View convertView, ViewGroup parent);

	public abstract int getItemsCount();

}
