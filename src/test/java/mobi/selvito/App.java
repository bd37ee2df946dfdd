package mobi.selvito;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowDialog;

import mobi.selvito.activity.PackSelectorActivity;
import mobi.selvito.language.tr.MainActivity;
import mobi.selvito.ui.wheel.WheelView;

/**
 * Drives the app under Robolectric as a user does: starts MainActivity and follows the activities the app starts.
 */
public class App {

	/** Runs the main looper while the app's background work goes on. */
	public static void idle() {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The audio the app handed to its media player since the last launch, in order. */
	public static final List<DataSource> played = new CopyOnWriteArrayList<DataSource>();

	/**
	 * Waits for the background work still queued (AsyncTask's serial executor outlives a test, and an earlier
	 * screen's loading would finish inside the next start), then runs the main looper.
	 */
	public static void settle() {
		for (int i = 0; i < 2; i++) {
			final CountDownLatch done = new CountDownLatch(1);
			android.os.AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					done.countDown();
				}
			});
			try {
				done.await(60, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			idle();
		}
	}

	public static MainActivity launch() {
		settle();
		played.clear();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo();
		});
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	/** Answers the first-run prompt with the native language at the given place on the wheel. */
	public static void chooseNative(int index) {
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		((WheelView) prompt.findViewById(R.id.country)).setCurrentItem(index);
		prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
	}

	/** Starts the app for a new user who picks English, and opens the pack selector. */
	public static PackSelectorActivity start() {
		MainActivity main = launch();
		chooseNative(0);
		return follow(main);
	}

	/** Creates the activity that the given one started last, with the Intent it sent. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
		}
		try {
			Class<T> target = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T next = Robolectric.buildActivity(target, intent).setup().get();
			idle();
			return next;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
