// Stand-in for the verdigo AndroidDrawer library's Drawer (served by no registry), written from its callers:
// a right-hand panel with the given layout, laid over the activity's content and hidden until show().
package pl.verdigo.libraries.drawer;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Drawer {
	private static final int FADE_COLOR = 0x80000000;

	private final Activity mActivity;
	private final int mLayout;
	private boolean mReuse;
	private boolean mFadeDrawer;
	private int mDrawerWidth;
	private FrameLayout mLayer;
	private View mInflate;

	private Drawer(Activity activity, int layout) {
		mActivity = activity;
		mLayout = layout;
	}

	public static Drawer createRightDrawer(Activity activity, int layout) {
		return new Drawer(activity, layout);
	}

	public void setReuse(boolean reuse) {
		mReuse = reuse;
	}

	public void setFadeDrawer(boolean fadeDrawer) {
		mFadeDrawer = fadeDrawer;
	}

	/** @param drawerWidth in dp */
	public void setDrawerWidth(int drawerWidth) {
		mDrawerWidth = drawerWidth;
	}

	public void init() {
		if (mLayer == null || !mReuse) {
			if (mLayer != null && mLayer.getParent() != null) {
				((ViewGroup) mLayer.getParent()).removeView(mLayer);
			}
			mLayer = new FrameLayout(mActivity);
			mLayer.setVisibility(View.GONE);
			if (mFadeDrawer) {
				mLayer.setBackgroundColor(FADE_COLOR);
			}
			mInflate = LayoutInflater.from(mActivity).inflate(mLayout, mLayer, false);
			// touches on the panel stay in the panel
			mInflate.setClickable(true);
			int widthPixels = mActivity.getResources().getDisplayMetrics().widthPixels;
			int width = Math.min(widthPixels, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					mDrawerWidth, mActivity.getResources().getDisplayMetrics())));
			mLayer.addView(mInflate, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT,
					Gravity.RIGHT));
		}
		if (mLayer.getParent() == null) {
			ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
			content.addView(mLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public View getInflate() {
		return mInflate;
	}

	public void show() {
		mLayer.setVisibility(View.VISIBLE);
		mLayer.bringToFront();
	}

	public void cancel() {
		if (mLayer != null) {
			mLayer.setVisibility(View.GONE);
		}
	}

	public boolean isVisible() {
		return mLayer != null && mLayer.getVisibility() == View.VISIBLE;
	}
}
