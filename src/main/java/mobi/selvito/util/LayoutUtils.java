/*
 * Static helpers that size Android views from the display's dimensions and from the heights
 * declared in other views' LayoutParams. Other helpers are shortcuts for visibility, text and
 * images. Sizes treat the longer display side as width and the shorter side as height, so results
 * match a landscape layout whatever the current orientation. Setters write into the view's
 * existing LayoutParams object without requesting a layout, so a new size applies when the view is
 * next laid out. Ids are resolved with findViewById and must exist in the current layout.
 */
package mobi.selvito.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.selvito.activity.BaseActivity;

public class LayoutUtils {

	/**
	 * Example: the shorter display side is 720 and the listed views are declared 100 and 60 high,
	 * giving 720 − 160 = 560. A view declared MATCH_PARENT (−1) or WRAP_CONTENT (−2) adds a small
	 * negative amount instead of a real size.
	 */
	public static int getAvailableHeight(BaseActivity me, int... nonAvailable) {
		int deviceHeightDimen = getDeviceHeight(me);
		int sumHeight = sumHeight(me, nonAvailable);
		return deviceHeightDimen - sumHeight;
	}
	
	/**
	 * Finds the largest square cell that fits the grid. Height comes from the distribution layout
	 * minus its padding, and width from the whole longer side. Example: 500 px of usable height
	 * over 3 rows gives 166, and 1280 px over 4 columns gives 320, so the result is 166. Integer
	 * division truncates, and zero rows or columns throws ArithmeticException.
	 */
	public static int getAvailableImageDimension(BaseActivity BF, int images_by_row, int images_by_column, int elementsDistribution) {
		int availableHeightPixels = getHeightExcludingPadding(BF, elementsDistribution);
		int deviceWidthDimen = getDeviceWidth(BF);
		int result = availableHeightPixels / images_by_row;
		int resultWidth = deviceWidthDimen / images_by_column;
		return Math.min(result, resultWidth);
	}

	/**
	 * Only the longer display side and the column count matter here; for example, 1280 over 4
	 * columns gives 320.
	 */
	public static int getAvailableImageWidth(BaseActivity BF, int images_by_row, int images_by_column, int elementsDistribution) {
		int deviceWidthDimen = getDeviceWidth(BF);
		return deviceWidthDimen / images_by_column;
	}
	
	/**
	 * Adds up each listed view's declared LayoutParams height; the margin term adds nothing.
	 */
	public static int sumHeight(BaseActivity BF, int... nonAvailable) {
		int sum = 0;
		for(int i : nonAvailable) {
			sum += getHeight(BF, i);
			sum += getTopBottomMargins(BF, i);
		}
		return sum;
	}

	private static int getTopBottomMargins(BaseActivity BF, int i) {
		return 0;
	}

	/**
	 * Returns the device width minus the view's declared width. The activity must really be a
	 * BaseActivity or the cast throws. A caller whose argument is statically a BaseActivity gets
	 * the overload below instead, which returns the declared width itself.
	 */
	public static int getWidth(Activity me, int nonAvailableWidth) {
		return getDeviceWidth(me) - getWidth((BaseActivity) me, nonAvailableWidth);
	}
	
	public static int getWidth(BaseActivity me, int resource) {
		return me.findViewById(resource).getLayoutParams().width;
	}
	
	public static int getHeight(Activity me, int resource) {
		return getHeight(me, me.findViewById(resource));
	}
	
	/**
	 * Reads the declared layout height, not the measured one. The value is either the layout's
	 * number or a negative MATCH_PARENT or WRAP_CONTENT constant.
	 */
	public static int getHeight(Activity me, View layout) {
		return layout.getLayoutParams().height;
	}
	
	/**
	 * The percentage runs from 0 to 100. Multiplying before dividing keeps precision, e.g. 1280 ×
	 * 25 / 100 = 320.
	 */
	public static int getpercentualWidth(Activity me, int percentage) {
		return getDeviceWidth(me) * percentage / 100;
	}
	
	/**
	 * The longer side of the display, whatever the orientation.
	 */
	public static int getDeviceWidth(Activity BF) {
		Display display = BF.getWindowManager().getDefaultDisplay();
		return Math.max(display.getHeight(), display.getWidth());
	}
	
	/**
	 * The shorter side of the display, whatever the orientation.
	 */
	public static int getDeviceHeight(Activity BF) {
		Display display = BF.getWindowManager().getDefaultDisplay();
		return Math.min(display.getHeight(), display.getWidth());
	}
	
	private static double getHeightFactor(Activity BF) {
		Display display = BF.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics(); 
		display.getMetrics(metrics);
		double height_by_pixels = 0.07;
		

		switch(metrics.densityDpi){
		case DisplayMetrics.DENSITY_LOW:
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			height_by_pixels=0.2;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			break;
		}
		return height_by_pixels;
	
		
	}
	
	private static double getWidthFactor(Display display){
		DisplayMetrics metrics = new DisplayMetrics(); 
		display.getMetrics(metrics);
		double height_by_pixels = 0.2;
		

		switch(metrics.densityDpi){
		case DisplayMetrics.DENSITY_LOW:
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			break;
		case DisplayMetrics.DENSITY_HIGH:
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			break;
		}
		return height_by_pixels;
	
	}
	
	/**
	 * The percentage here is a fraction, e.g. 0.25 of 720 gives 180, truncated toward zero.
	 */
	public static void setHeightToPercentageOfDeviceHeight(Activity BF, int resource, double percentage) {
		View view = BF.findViewById(resource);		
		int height = (int) (getDeviceHeight(BF) * percentage);
		view.getLayoutParams().height = height;
	}
	/**
	 * Takes a fraction of the given width, e.g. 0.5 × 1280 = 640.
	 */
	public static void setWidthToPercentageOfWidth(View view, int width,
			double percentage) {

		int result = (int) (width * percentage);

		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width = result;
	}
	
	public static void setWidthToPercentageOfDeviceWidth(Activity BF, int resource, double percentage) {
		View view = BF.findViewById(resource);		
		int width = getDeviceWidth(BF);
		setWidthToPercentageOfWidth(view, width, percentage);
	}
	

	public static void setWidthTodevicewidth(Activity BF, int resource) {
		View view = BF.findViewById(resource);	
		setWidthTodevicewidth(BF, view);
	} 


	public static void setWidthTodevicewidth(Activity BF, View view) {
		int deviceWidth = getDeviceWidth(BF);
		view.getLayoutParams().width = deviceWidth;
		
	}
	public static void setHeightToRemaining(Activity BF, int resource, int... nonAvailable) {
		View view = BF.findViewById(resource);		
		setHeightToRemaining(BF, view, nonAvailable);
	}
	
	/**
	 * Gives the view all the height left after the listed views.
	 */
	public static void setHeightToRemaining(Activity BF, View view, int... nonAvailable) {
		int availablHeight = getAvailablHeight(BF, nonAvailable);
		view.getLayoutParams().height = availablHeight;
	}
	
	/**
	 * The same computation as getAvailableHeight, but it accepts any Activity, which must still be
	 * a BaseActivity for the cast.
	 */
	public static int getAvailablHeight(Activity BF, int... nonAvailableHeight) {
		int deviceHeight = getDeviceHeight(BF);
		int height = sumHeight((BaseActivity) BF, nonAvailableHeight);
		return deviceHeight - height;
	}
	public static void setPaddingsToPercentage(Activity me, int resource, double percentage) {
		View layout = me.findViewById(resource);		
		setPaddingsToPercentage(me, layout, percentage);
	}
	
	/**
	 * Sets uniform padding from a fraction of the declared height: 200 × 0.1 gives 20 on all four
	 * sides.
	 */
	public static void setPaddingsToPercentage(Activity me, View layout, double percentage) {
		int height = getHeight(me, layout);
		int padding = (int) (height * percentage);
		layout.setPadding(padding,padding, padding, padding);
	}
	
	/**
	 * The declared height minus top and bottom padding, e.g. 500 − 10 − 10 = 480.
	 */
	public static int getHeightExcludingPadding(Activity me, int layout_id) {
		int total = LayoutUtils.getHeight(me, layout_id);
		View layout = me.findViewById(layout_id);
		return total-layout.getPaddingBottom()-layout.getPaddingTop();
	}
	/**
	 * 
	 * set top margin of layout to same as height of layout2
	 */
	public static void seTopMarginToHeightOf(Activity me, int layout1, int layout2) {
		// Only frame and relative layout params are handled for the top margin; any other params
		// type throws.
		View layout_1 = me.findViewById(layout1);		
		ViewGroup.LayoutParams layoutParames = layout_1.getLayoutParams();
		if (layoutParames instanceof FrameLayout.LayoutParams) {
	
			FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) layoutParames;
			fl.topMargin = LayoutUtils.getHeight(me, layout2);
		} else if (layoutParames instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams fl = (android.widget.RelativeLayout.LayoutParams) layoutParames;
			fl.topMargin = LayoutUtils.getHeight(me, layout2);
		} else {
			throw new RuntimeException("not supported "  +layoutParames );
		}
	}

	public static void setHeightTo(Activity BF, int resource, int dimension) {
		View image = BF.findViewById(resource);		
		setHeightTo(BF, image, dimension);
	}
	
	public static void setWidthTo(Activity BF, int resource, int dimen) {
		View image = BF.findViewById(resource);		
		image.getLayoutParams().width = dimen;
	}

	public static void setHeightTo(Activity BF, View image, int dimension) {
		image.getLayoutParams().height = dimension;
	}
	
	/**
	 * GONE removes the view from layout, so it takes no space.
	 */
	public static void hide(Activity BF, int resource) {
		View text = BF.findViewById(resource);
		text.setVisibility(View.GONE);
	}
	
	public static void hide(View me, int resource) {
		View text = me.findViewById(resource);
		text.setVisibility(View.GONE);
	}

	/**
	 * The activity argument is not used; the given view itself is hidden.
	 */
	public static void hide(BaseActivity BF, View text) {
		text.setVisibility(View.GONE);
	}
	
	public static void show(View me, int resource) {
		View text = me.findViewById(resource);
		text.setVisibility(View.VISIBLE);
	}
	
	public static void show(BaseActivity BF, View text) {
		text.setVisibility(View.VISIBLE);
	}
	
	public static void show(Activity BF, int resource) {
		View text = BF.findViewById(resource);
		text.setVisibility(View.VISIBLE);
	}

	/**
	 * stringRes is resolved through the activity's resources.
	 */
	public static void setText(Activity BF, int resource, int stringRes) {
		TextView text = (TextView) BF.findViewById(resource);		
		text.setText(BF.getString(stringRes));
	}
	
	public static void setText(TextView textview, int resourse, Context context) {
		textview.setText(context.getString(resourse));
		
	}

	public static void setImageDrawable(Activity BF, int resource, Drawable image) {
		ImageView imagevew = (ImageView) BF.findViewById(resource);		
		setImageDrawable(BF, imagevew, image);
		
	}

	public static void setImageDrawable(Activity BF, ImageView imagevew,
			Drawable image) {
		imagevew.setImageDrawable(image);
		
	}

	public static void setHeightToDeviceHeight(Activity myBaseFragment,
			int id) {
		int deviceHeight = getDeviceHeight(myBaseFragment);
		setHeightTo(myBaseFragment, id, deviceHeight);
	}

	/**
	 * Shows the label as text, resizing it starting from 20% of the device
	 * height.
	 */
	public static void drawMiddleImageAsWord(Activity BF, TextView textview,
			String labelInLanguage) {
		textview.setText(labelInLanguage);
		TextUtils.setStandardFont(textview, BF.getAssets());

		// The starting text size is 20% of the shorter display side, e.g. 720 gives 144. That same
		// side is passed as both size bounds to the resize helper.
		int size = LayoutUtils.getDeviceHeight(BF);
		int startSize = (int) (size * 0.2);

		TextUtils.resizeTextStartingFromdefinedSize(textview, size, size,
				labelInLanguage, startSize);
	}

}
