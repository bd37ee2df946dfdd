/*
 * Checks the pack selector grid: the root packs in order, with the unbought pack labelled "
 * locked", the child level behind MORE WORDS with its back button, the back key, and which screen
 * a tapped pack opens in the current mode. The title and backButton helpers read the header of any
 * selector level, and ROOT_PACKS is the root list every return to the root must show again.
 */
package mobi.selvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.selvito.activity.AlphabetActivity;
import mobi.selvito.activity.PackSelectorActivity;
import mobi.selvito.activity.PackViewerActivity;
import mobi.selvito.domain.AppMode;
import mobi.selvito.ui.TextImageWidget;

@RunWith(RobolectricTestRunner.class)
public class PackSelectorTest {

	/** Lets the background tasks the app queued run and deliver their results, so that none reaches the next test. */
	static final List<String> ROOT_PACKS = Arrays.asList("ANIMALS", "FOOD", "COLOURS", "PHRASES", "MORE WORDS", "TRAVEL locked");

	/**
	 * Text of the header title of the given selector.
	 */
	static String title(PackSelectorActivity selector) {
		return ((TextView) selector.findViewById(R.id.pack_selector_app_title)).getText().toString();
	}

	/**
	 * Returns the visibility constant of the back button, such as View.GONE at the root.
	 */
	static int backButton(PackSelectorActivity selector) {
		return selector.findViewById(R.id.pack_selector_back_button).getVisibility();
	}

	/**
	 * Walks root to MORE WORDS and back with the on-screen button, then opens a free pack, which
	 * must land in the viewer with the pack current and LEARN mode set.
	 */
	@Test
	public void gridShowsPacksOpensChildLevelAndBackAndAFreePack() {
		PackSelectorActivity root = App.start();
		assertEquals(ROOT_PACKS, App.packs(root));
		GridView grid = (GridView) root.findViewById(R.id.selector_grid);
		// The first cell's badge must have a picture loaded.
		TextImageWidget badge = (TextImageWidget) grid.getAdapter().getView(0, null, grid).findViewById(R.id.pack_badge);
		assertNotNull(badge.getImage().getDrawable());
		assertEquals("Selvito Turkish", title(root));
		assertEquals(View.GONE, backButton(root));

		App.clickPack(root, "MORE WORDS");
		PackSelectorActivity child = App.follow(root);
		assertEquals(Arrays.asList("NUMBERS", "BODY"), App.packs(child));
		assertEquals("More words", title(child));
		assertEquals(View.VISIBLE, backButton(child));

		child.findViewById(R.id.pack_selector_back_button).performClick();
		App.idle();
		PackSelectorActivity back = App.follow(child);
		assertEquals(ROOT_PACKS, App.packs(back));
		assertEquals("Selvito Turkish", title(back));
		assertEquals(View.GONE, backButton(back));

		App.clickPack(back, "ANIMALS");
		assertTrue(App.follow(back) instanceof PackViewerActivity);
		assertEquals("animals", D.getAppState().getCurrentPack().getId());
		assertEquals(AppMode.LEARN, D.getAppState().getMode());
	}

	@Test
	public void backKeyLeavesTheChildLevelOnly() {
		// The back key on the child level returns to the root; at the root it neither starts
		// another screen nor finishes the selector.
		PackSelectorActivity root = App.start();
		App.clickPack(root, "MORE WORDS");
		PackSelectorActivity child = App.follow(root);
		child.onBackPressed();
		App.idle();
		PackSelectorActivity back = App.follow(child);
		assertEquals(ROOT_PACKS, App.packs(back));

		back.onBackPressed();
		App.idle();
		assertNull(shadowOf(back).getNextStartedActivity());
		assertFalse(back.isFinishing());
	}

	@Test
	public void packOpensInTheCurrentModeUnlessThePackDisablesIt() {
		// Sets the app to ALPHA mode, as a Shuffled ABC game leaves it, before tapping a pack.
		PackSelectorActivity selector = App.start();
		// the mode a Shuffled ABC game leaves behind
		D.getAppState().setMode(AppMode.ALPHA);
		App.clickPack(selector, "ANIMALS");
		assertEquals(AlphabetActivity.class.getName(), shadowOf(selector).getNextStartedActivity().getComponent().getClassName());

		// the phrases pack disables Shuffled ABC
		App.clickPack(selector, "PHRASES");
		// PHRASES opens in Learn instead, and the mode is reset to LEARN.
		assertEquals(PackViewerActivity.class.getName(), shadowOf(selector).getNextStartedActivity().getComponent().getClassName());
		assertEquals(AppMode.LEARN, D.getAppState().getMode());
	}
}
