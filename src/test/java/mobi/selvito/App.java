package mobi.selvito;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowDialog;

import mobi.selvito.activity.BaseActivity;
import mobi.selvito.activity.PackSelectorActivity;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.Card;
import mobi.selvito.language.tr.MainActivity;
import mobi.selvito.ui.wheel.WheelView;

/**
 * Drives the app under Robolectric as a user does: starts MainActivity and follows the activities the app starts.
 */
public class App {

	/** Runs the main looper while the app's background work goes on. */
	public static void idle() {
		// Thirty rounds of 100 ms looper time with a 20 ms real sleep each gives background
		// threads real time to post back; about 3 s of looper time in all.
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
		// A second round catches work that the first round's looper run queued.
		for (int i = 0; i < 2; i++) {
			drain();
			idle();
		}
	}

	/** Waits for the background work queued so far (settings are stored that way), without running the looper. */
	public static void drain() {
		// The marker runs only after every task queued before it on the serial executor, so the
		// latch opens once those are done.
		final CountDownLatch done = new CountDownLatch(1);
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				done.countDown();
			}
		});
		try {
			// The result of await is not checked, so after 60 s the wait just ends and the test
			// goes on.
			done.await(60, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public static MainActivity launch() {
		settle();
		// Cleared before the provider is set, and after settle, so played holds only this launch's
		// audio.
		played.clear();
		// Every data source the media player is given is recorded and answered with an empty
		// MediaInfo.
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
		// getNextStartedActivity takes the Intent off the queue, so a second follow from the same
		// activity gets the next one or fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
		}
		try {
			Class<T> target = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// Built with the very Intent sent, so its extras reach the new activity's getIntent().
			T next = Robolectric.buildActivity(target, intent).setup().get();
			idle();
			return next;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** What the pack selector's grid shows, read through its adapter: each pack's label, with " locked" where its lock shows. */
	public static List<String> packs(Activity selector) {
		GridView grid = (GridView) selector.findViewById(R.id.selector_grid);
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Views come fresh from the adapter with no convertView, so the result does not hang
			// on which items the grid has laid out.
			View item = grid.getAdapter().getView(i, null, grid);
			String label = ((TextView) item.findViewById(R.id.pack_label)).getText().toString();
			result.add(item.findViewById(R.id.pack_lock).getVisibility() == View.VISIBLE ? label + " locked" : label);
		}
		return result;
	}

	/** Clicks the pack shown with the given text (as packs() gives it; case and white space aside). */
	public static <T extends Activity> T clickPack(T selector, String shown) {
		GridView grid = (GridView) selector.findViewById(R.id.selector_grid);
		List<String> packs = packs(selector);
		for (int i = 0; i < packs.size(); i++) {
			// "PHRASES" matches "phrases", but a locked pack matches only with " locked" in the
			// shown text.
			if (packs.get(i).replaceAll("\\s", "").equalsIgnoreCase(shown.replaceAll("\\s", ""))) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				idle();
				return selector;
			}
		}
		throw new AssertionError(shown + " not in " + packs);
	}

	/** Clicks the pack and opens the screen it starts. */
	public static <T extends Activity> T openPack(Activity selector, String shown) {
		return follow(clickPack(selector, shown));
	}

	/** Takes a mode out of the current pack's cards from the given place on, as a pack's disabled modes would; returns the cards. */
	public static List<Card> disableFrom(int first, AppMode mode) {
		// Changes the live card list of the current pack, so later screens of that pack see it.
		List<Card> cards = D.getAppState().getCardsModelFromCurrentPack().getPack().cardsList;
		// first must lie in 0 to size, or subList throws.
		for (Card card : cards.subList(first, cards.size())) {
			card.addDisabledModes(mode);
		}
		return cards;
	}

	/** Clicks the activity's context button and returns the drawer's content. */
	public static View drawer(Activity activity) {
		// The activity must be a BaseActivity, or the cast throws.
		activity.findViewById(((BaseActivity) activity).getDrawerImageId()).performClick();
		idle();
		return ((BaseActivity) activity).getMyDrawer().getDrawer().getInflate();
	}

	/** Clicks the mode with the given label in the drawer's mode list. */
	public static void clickMode(View drawer, String label) {
		ViewGroup modes = (ViewGroup) drawer.findViewById(R.id.mode_items);
		for (int i = 0; i < modes.getChildCount(); i++) {
			if (((TextView) modes.getChildAt(i).findViewById(R.id.context_label)).getText().toString().equals(label)) {
				modes.getChildAt(i).performClick();
				idle();
				return;
			}
		}
		throw new AssertionError(label + " not in the drawer");
	}
}
