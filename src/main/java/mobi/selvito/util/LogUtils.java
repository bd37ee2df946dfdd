/*
 * Logs how long a method took since a given start. It writes to the debug log and sends a
 * METHOD_TIME analytics event tagged with the method name and the time text.
 */
package mobi.selvito.util;

import android.util.Log;

import java.util.Map;

import mobi.selvito.Constants;
import mobi.selvito.D;

import org.joda.time.LocalDateTime;
import org.joda.time.Period;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class LogUtils {

	public static void logMethodTime(LocalDateTime start, String method) {
		LocalDateTime now = new LocalDateTime();
		Period period = new Period(start, now);
		
        // Prints minutes.seconds.millis with zeros kept, e.g. 1 min 5 s 30 ms gives 1.5.30. Only
        // these three fields of the period are printed.
        PeriodFormatter formatter = new PeriodFormatterBuilder()
        .printZeroAlways()
        .appendMinutes()
        .appendSeparator(".")
        .appendSeconds()
        .appendSeparator(".")
        .appendMillis()
        .toFormatter();

		String timeText = formatter.print(period);

		String message = method + " took "  + timeText;
		Log.d(Constants.TAG, message );
		Map<String, String> log = FeedbackUtils.getLogParams();
		log.put("METHOD", method);
		log.put("TIME", timeText);
		FlurryUtils.logEvent(D.getAppState().getCurrentActivity(), "METHOD_TIME", log);
	}
	
	
}
