/*
 * Reads Java heap figures from Runtime in units of 1000 bytes and turns them into a usage
 * percentage. That percentage decides whether memory use should be reduced.
 */
package mobi.selvito.util;

import android.app.Activity;
import android.os.Debug;

import mobi.selvito.D;

public class DeviceMemoryUtils {
	public static void displayMemory(Activity activity){
        //how much allocated by the app?
		Debug.getNativeHeapAllocatedSize();
		long totalMemory = Runtime.getRuntime().totalMemory() / 1000;
        long freeMemory = Runtime.getRuntime().freeMemory() / 1000;
        long allocated = totalMemory - freeMemory;
        long maxMemory = Runtime.getRuntime().maxMemory() / 1000;
        String info = "total: " + totalMemory + ", allocated: " + allocated + ", maxMemory: " + maxMemory + ", used%: "+getCurrentUsagepercentage(activity);
       
	}
	
	public static int getCurrentUsagepercentage(Activity activity){
		double totalMemory = Runtime.getRuntime().totalMemory() / 1000;
        double freeMemory = Runtime.getRuntime().freeMemory() / 1000;
        double allocated = totalMemory - freeMemory;
        double maxMemory = Runtime.getRuntime().maxMemory() / 1000;
       // Used heap divided by the maximum heap, truncated: total 64000, free 16000 and max 128000
       // give 48000 / 128000 → 37.
       return (int) (allocated/maxMemory * 100);
	}
	
	public static boolean shouldReduceMemoryConsumption(Activity activity){
		// Uses the current activity from app state, not the argument. The threshold is strict, so
		// 61 returns true and 60 returns false.
		int percantage = getCurrentUsagepercentage(D.getAppState().getCurrentActivity());
		if(percantage > 60){
			return true;
		}
		return false;
	}
}
