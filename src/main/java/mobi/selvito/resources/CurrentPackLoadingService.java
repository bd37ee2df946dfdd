/*
 * Loads audio and images for the current pack's cards on a background AsyncTask kept in static
 * state shared by all callers. run starts a new task unless one exists and the running flag is
 * set, and stop cancels the task and clears the flag. runCode is synchronized on the class, so
 * tasks that overlap load one after another.
 */
package mobi.selvito.resources;

import android.os.AsyncTask;

import mobi.selvito.D;
import mobi.selvito.domain.CardsModel;
import mobi.selvito.domain.Locality;

public class CurrentPackLoadingService {
	public CurrentPackLoadingService() {
	}

	static AsyncTask<String, String, String> myTask;
	static boolean running = false;
	private static Locality localityCurrentlyLoading;

	public static void run() {
		System.out.println("CurrentPackLoadingService load the current pack in background " + !CurrentPackLoadingService.isRunningWithSameLanguages());
		if (!CurrentPackLoadingService.isRunningWithSameLanguages()) {
			myTask = new AsyncTask<String, String, String>() {
				@Override
				protected String doInBackground(String... params) {
					// Background priority keeps loading from competing with the UI thread.
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
					CurrentPackLoadingService.runCode();
					return null;
				}
			};
			myTask.execute("");
		}
	}

	public static void stop() {
		if (myTask != null) {
			// cancel(true) may interrupt the worker; clearing the task and flag lets the next run
			// start a new one.
			myTask.cancel(true);
			myTask = null;
		}
		running = false;
	}

	private static boolean isRunningWithSameLanguages() {
		// No locality is compared; this is true only when a task exists and the running flag is
		// set.
		return myTask != null && (isRunning());
	}

	private synchronized static boolean isRunning() {
		return CurrentPackLoadingService.running;
	}

	private synchronized static void runCode() {
		try {
			System.out.println("runCode " + (!isRunning()));
			if (!isRunning()) {
				running = true;
				System.out.println("runCode");
				localityCurrentlyLoading = D.getSettings().getTargetLocality();
				if (D.getAppState() != null) {
					CardsModel model = D.getAppState().getCardsModelFromCurrentPack();
					if (model != null) {
						model.loadCardsAudioAndImages();
					}
				}
				running = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
