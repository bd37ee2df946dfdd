/*
 * Reports the screen's size class and density bucket as strings. The size comes from the resource
 * configuration and the density from the default display's metrics. isSmall and isXLarge compare
 * the size name.
 */
package mobi.selvito.util;

import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;

import mobi.selvito.activity.BaseActivity;

public class ScreenUtils {

	 public static String getSizeName(BaseActivity context) {
	        // screenLayout packs several flags, so the mask keeps only the size bits before
	        // matching; an unknown value gives undefined.
	        int screenSize = context.getResources().getConfiguration().screenLayout &
	          Configuration.SCREENLAYOUT_SIZE_MASK;
	 
	        String sizeName;
	        sizeName = "";
	        screenDetails(context);
	        switch (screenSize) {
	        case Configuration.SCREENLAYOUT_SIZE_XLARGE:
	          sizeName = "xlarge";
	          break;
	        case Configuration.SCREENLAYOUT_SIZE_LARGE:
	          sizeName = "large";
	          break;
	        case Configuration.SCREENLAYOUT_SIZE_NORMAL:
	          sizeName = "normal";
	          break;
	        case Configuration.SCREENLAYOUT_SIZE_SMALL:
	          sizeName = "small";
	          break;
	        default:
	          sizeName = "undefined";
	        }
	        return sizeName;
		}
	 
	 /**
	  * Named buckets are checked first; any other dpi is returned as its number, e.g. 420 gives
	  * "420".
	  */
	 public static String getDensity(BaseActivity context) {
		 Display display = context.getWindowManager().getDefaultDisplay();  
	        DisplayMetrics outMetrics = new DisplayMetrics ();
	        display.getMetrics(outMetrics);
	        
	        int densityDpi = outMetrics.densityDpi;

			String desity = "";
	        // DENSITY_DEFAULT equals DENSITY_MEDIUM, so a 160 dpi screen reports DEFAULT because
	        // that test comes first.
	        if (densityDpi==DisplayMetrics.DENSITY_LOW)
	                 desity = "LOW";
	        else if (densityDpi==DisplayMetrics.DENSITY_DEFAULT)
	                 desity = "DEFAULT";
	        else if (densityDpi==DisplayMetrics.DENSITY_HIGH)
	                 desity = "HIGH";
	        else if (densityDpi==DisplayMetrics.DENSITY_MEDIUM)
	                 desity = "MEDIUM";
	    	else if(densityDpi==DisplayMetrics.DENSITY_XHIGH) 
	        	 desity = "XHIGH";
	        else if(densityDpi==DisplayMetrics.DENSITY_XXHIGH) 
	        	desity = "XXHIGH";
	        else if(densityDpi==DisplayMetrics.DENSITY_XXXHIGH) 
	        	desity = "XXXHIGH";
	        else
	        	try{ 
	        		desity = new Integer(densityDpi).toString();
	        	}catch (Exception e) {

				}
	        
	        return desity;
	 }

	 public static void screenDetails(BaseActivity context) {
		 Display display = context.getWindowManager().getDefaultDisplay();  
	        DisplayMetrics outMetrics = new DisplayMetrics ();
	        display.getMetrics(outMetrics);
	        
	        int widthPixels = outMetrics.widthPixels;
	          int heightPixels = outMetrics.heightPixels;
	          int densityDpi = outMetrics.densityDpi;
				
	          String desity = "";
		        if (densityDpi==DisplayMetrics.DENSITY_LOW)
		                 desity = "LOW";
		        else if (densityDpi==DisplayMetrics.DENSITY_DEFAULT)
		                 desity = "DEFAULT";
		        else if (densityDpi==DisplayMetrics.DENSITY_HIGH)
		                 desity = "HIGH";
		        else if (densityDpi==DisplayMetrics.DENSITY_MEDIUM)
		                 desity = "MEDIUM";
		    	else if(densityDpi==DisplayMetrics.DENSITY_XHIGH) 
		        	 desity = "XHIGH";
		        else if(densityDpi==DisplayMetrics.DENSITY_XXHIGH) 
		        	desity = "XXHIGH";
		        else if(densityDpi==DisplayMetrics.DENSITY_XXXHIGH) 
		        	desity = "XXXHIGH";
		        else
		        	try{ 
		        		desity = new Integer(desity).toString();
		        	}catch (Exception e) {
						
					}
			
		}

	/**
	 * Works out the size name again on each call.
	 */
	public static boolean isSmall(BaseActivity context) {
		return getSizeName(context).equals("small");
	}
	
	public static boolean isXLarge(BaseActivity context) {
		return getSizeName(context).equals("xlarge");
	}
}
