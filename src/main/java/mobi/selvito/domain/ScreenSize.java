/*
 * Reads the device's screen size class from the screensize string resource, which Android can vary
 * per configuration, and compares it with the four constants.
 */
package mobi.selvito.domain;

import mobi.selvito.R;
import mobi.selvito.activity.BaseActivity;

public enum ScreenSize {
	SMALL, NORMAL, LARGE, XLARGE;
	
	public static boolean isXLarge(BaseActivity context){
		return getScreenSize(context) == XLARGE;
	}
	
	public static boolean isLarge(BaseActivity context){
		return getScreenSize(context) == LARGE;
	}
	
	public static boolean isNormal(BaseActivity context){
		return getScreenSize(context) == NORMAL;
	}
	
	public static boolean isSmall(BaseActivity context){
		return getScreenSize(context) == SMALL;
	}
	
	public static ScreenSize getScreenSize(BaseActivity context){
		// The resource text must equal a constant name exactly, such as "LARGE"; any other text
		// makes valueOf throw IllegalArgumentException.
		return ScreenSize.valueOf(context.getResources().getString(R.string.screensize));
	}
}
