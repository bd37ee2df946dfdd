// Stand-in for the verdigo AndroidDrawer library's BezelSwipe (served by no registry), written from its caller
// (BaseActivity.dispatchTouchEvent): a touch that starts outside the open drawer closes it and is kept from the
// views beneath; every other touch goes to the activity as usual. The drawer opens from its menu button only.
package pl.verdigo.libraries.drawer;

import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

public class BezelSwipe {

	public enum DispatchState {
		CALL_SUPER, RETURN_TRUE, RETURN_FALSE, FAKE_CANCEL
	}

	private final Drawer mDrawer;
	private boolean mClosingGesture;

	public BezelSwipe(Drawer drawer, Window window, int ignoredTopHeight, int leftDragAreaWidth) {
		mDrawer = drawer;
	}

	public DispatchState dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mClosingGesture = mDrawer.isVisible() && !isOverDrawer(ev);
			if (mClosingGesture) {
				mDrawer.cancel();
			}
		}
		return mClosingGesture ? DispatchState.RETURN_TRUE : DispatchState.CALL_SUPER;
	}

	private boolean isOverDrawer(MotionEvent ev) {
		View panel = mDrawer.getInflate();
		int[] location = new int[2];
		panel.getLocationOnScreen(location);
		return ev.getRawX() >= location[0] && ev.getRawX() < location[0] + panel.getWidth()
				&& ev.getRawY() >= location[1] && ev.getRawY() < location[1] + panel.getHeight();
	}
}
