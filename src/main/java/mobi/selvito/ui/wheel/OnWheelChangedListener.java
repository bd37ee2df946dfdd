/*
 * Called by WheelView after the current item changes, only when the old and new index differ.
 */
package mobi.selvito.ui.wheel;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);

}
