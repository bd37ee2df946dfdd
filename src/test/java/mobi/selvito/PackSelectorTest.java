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

import java.util.ArrayList;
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

	/** What the grid shows, read through its adapter: each pack's label, with " locked" where its lock shows. */
	static List<String> shown(PackSelectorActivity selector) {
		GridView grid = (GridView) selector.findViewById(R.id.selector_grid);
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			String label = ((TextView) item.findViewById(R.id.pack_label)).getText().toString();
			result.add(item.findViewById(R.id.pack_lock).getVisibility() == View.VISIBLE ? label + " locked" : label);
		}
		return result;
	}

	/** Clicks the grid item that shows the given text (as shown() gives it). */
	static void clickPack(PackSelectorActivity selector, String shownText) {
		GridView grid = (GridView) selector.findViewById(R.id.selector_grid);
		int position = shown(selector).indexOf(shownText);
		assertTrue(shownText + " not shown", position >= 0);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		App.idle();
	}

	static String title(PackSelectorActivity selector) {
		return ((TextView) selector.findViewById(R.id.pack_selector_app_title)).getText().toString();
	}

	static int backButton(PackSelectorActivity selector) {
		return selector.findViewById(R.id.pack_selector_back_button).getVisibility();
	}

	@Test
	public void gridShowsPacksOpensChildLevelAndBackAndAFreePack() {
		PackSelectorActivity root = App.start();
		assertEquals(ROOT_PACKS, shown(root));
		GridView grid = (GridView) root.findViewById(R.id.selector_grid);
		TextImageWidget badge = (TextImageWidget) grid.getAdapter().getView(0, null, grid).findViewById(R.id.pack_badge);
		assertNotNull(badge.getImage().getDrawable());
		assertEquals("Selvito Turkish", title(root));
		assertEquals(View.GONE, backButton(root));

		clickPack(root, "MORE WORDS");
		PackSelectorActivity child = App.follow(root);
		assertEquals(Arrays.asList("NUMBERS", "BODY"), shown(child));
		assertEquals("More words", title(child));
		assertEquals(View.VISIBLE, backButton(child));

		child.findViewById(R.id.pack_selector_back_button).performClick();
		App.idle();
		PackSelectorActivity back = App.follow(child);
		assertEquals(ROOT_PACKS, shown(back));
		assertEquals("Selvito Turkish", title(back));
		assertEquals(View.GONE, backButton(back));

		clickPack(back, "ANIMALS");
		assertTrue(App.follow(back) instanceof PackViewerActivity);
		assertEquals("animals", D.getAppState().getCurrentPack().getId());
		assertEquals(AppMode.LEARN, D.getAppState().getMode());
	}

	@Test
	public void backKeyLeavesTheChildLevelOnly() {
		PackSelectorActivity root = App.start();
		clickPack(root, "MORE WORDS");
		PackSelectorActivity child = App.follow(root);
		child.onBackPressed();
		App.idle();
		PackSelectorActivity back = App.follow(child);
		assertEquals(ROOT_PACKS, shown(back));

		back.onBackPressed();
		App.idle();
		assertNull(shadowOf(back).getNextStartedActivity());
		assertFalse(back.isFinishing());
	}

	@Test
	public void packOpensInTheCurrentModeUnlessThePackDisablesIt() {
		PackSelectorActivity selector = App.start();
		// the mode a Shuffled ABC game leaves behind
		D.getAppState().setMode(AppMode.ALPHA);
		clickPack(selector, "ANIMALS");
		assertEquals(AlphabetActivity.class.getName(), shadowOf(selector).getNextStartedActivity().getComponent().getClassName());

		// the phrases pack disables Shuffled ABC
		clickPack(selector, "PHRASES");
		assertEquals(PackViewerActivity.class.getName(), shadowOf(selector).getNextStartedActivity().getComponent().getClassName());
		assertEquals(AppMode.LEARN, D.getAppState().getMode());
	}
}
