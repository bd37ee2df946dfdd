/*
 * Called after a tapped item has already become the current item.
 */
package mobi.selvito.ui.wheel;

public interface OnWheelClickedListener {

	void onItemClicked(WheelView wheel, int itemIndex);

}
