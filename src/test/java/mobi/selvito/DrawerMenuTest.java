/*
 * Robolectric tests for the side drawer. They check its ordered mode list, its menu labels and its
 * two language flags, and that it moves between the settings and pack selector screens. They also
 * check that a mode is refused until a pack that allows it is picked, that the context button
 * closes the drawer, and that the feedback item opens the rating dialog. Each test starts with
 * App.start(). The static helpers read labels, mode rows and flag bitmaps out of the drawer's view
 * tree.
 */
package mobi.selvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.selvito.activity.BaseActivity;
import mobi.selvito.activity.PackReviewActivity;
import mobi.selvito.activity.PackSelectorActivity;
import mobi.selvito.activity.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {

	/** Clicks the activity's context button and returns the drawer's content. */
	private static View openDrawer(BaseActivity activity) {
		View drawer = App.drawer(activity);
		// The visibility check fails the test at the point the drawer should have opened, instead
		// of at some later view lookup that returns null.
		assertTrue(activity.getMyDrawer().getDrawer().isVisible());
		return drawer;
	}

	private static String label(View item) {
		// Every drawer row, whether a mode or a menu item, carries its text in a context_label
		// child, so one helper reads both kinds.
		return ((TextView) item.findViewById(R.id.context_label)).getText().toString();
	}

	private static List<View> modes(View drawer) {
		// Children are collected in index order, so the list matches the order on screen and can
		// be compared with an ordered expected list.
		ViewGroup list = (ViewGroup) drawer.findViewById(R.id.mode_items);
		List<View> result = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			result.add(list.getChildAt(i));
		}
		return result;
	}

	private static Bitmap flag(View drawer, int id) {
		// The casts assume the flag ImageView holds a BitmapDrawable; any other drawable type
		// makes this throw ClassCastException.
		return ((BitmapDrawable) ((ImageView) drawer.findViewById(id)).getDrawable()).getBitmap();
	}

	@Test
	public void drawerListsModesAndMenuAndGoesToSettingsAndBack() {
		PackSelectorActivity selector = App.start();
		View drawer = openDrawer(selector);
		List<String> modes = new ArrayList<String>();
		for (View mode : modes(drawer)) {
			modes.add(label(mode));
		}
		// Both membership and order are fixed here: adding, removing or reordering a mode means
		// editing this list of twelve.
		assertEquals(Arrays.asList("PHRASEBOOK", "LEARN", "REVIEW", "IMAGE QUIZ", "WORD QUIZ", "TRANSLATION QUIZ", "BINGO", "WORD BUBBLES",
				"MIXED QUIZ", "SHUFFLED ABC", "MEMORY GAME", "MULTI-PACK QUIZ"), modes);
		assertEquals("CHANGE PACK", label(drawer.findViewById(R.id.menu_changepack)));
		assertEquals("SETTINGS", label(drawer.findViewById(R.id.menu_settings)));
		assertEquals("RATE THE APP", label(drawer.findViewById(R.id.menu_feedback)));
		// Both Facebook rows are expected to be GONE, not just invisible, so they take no space in
		// the drawer.
		assertEquals(View.GONE, drawer.findViewById(R.id.menu_facebook_login).getVisibility());
		assertEquals(View.GONE, drawer.findViewById(R.id.menu_facebook_logout).getVisibility());
		// assertSame checks identity, so the drawer must show the very Bitmap instance each
		// locality's flag holds.
		assertSame(D.getSettings().getTargetLocality().getFlag().getBitmap(), flag(drawer, R.id.drawer_language1));
		assertSame(D.getSettings().getNativeLocality().getFlag().getBitmap(), flag(drawer, R.id.drawer_image_language2));

		drawer.findViewById(R.id.menu_settings).performClick();
		// Idling between the click and App.follow lets the navigation triggered by the click
		// complete before the next screen is looked up.
		App.idle();
		BaseActivity settings = App.follow(selector);
		assertTrue(settings instanceof SettingsActivity);
		openDrawer(settings).findViewById(R.id.menu_changepack).performClick();
		App.idle();
		assertTrue(App.follow(settings) instanceof PackSelectorActivity);
	}

	@Test
	public void modeItemNeedsAPackThatAllowsTheMode() {
		PackSelectorActivity selector = App.start();
		View drawer = openDrawer(selector);
		// With no pack chosen yet, REVIEW only shows a toast and starts nothing.
		App.clickMode(drawer, "REVIEW");
		assertEquals("Please select a pack first", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(selector).getNextStartedActivity());

		// a pack picked, as when the learner comes back to the selector
		App.clickPack(selector, "PHRASES");
		// getNextStartedActivity removes the intent it returns, so the assertNull below only sees
		// starts caused by the SHUFFLED ABC click.
		assertNotNull(shadowOf(selector).getNextStartedActivity());
		App.clickMode(drawer, "SHUFFLED ABC");
		assertEquals("This mode is not available for this pack", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(selector).getNextStartedActivity());

		App.clickMode(drawer, "REVIEW");
		// Once PHRASES is picked, REVIEW is allowed and starts PackReviewActivity.
		assertEquals(PackReviewActivity.class.getName(), shadowOf(selector).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void contextButtonClosesTheDrawerAndFeedbackAsksForARating() {
		PackSelectorActivity selector = App.start();
		openDrawer(selector);
		// A second click on the context button while the drawer is open hides it again.
		selector.findViewById(R.id.packselector_context).performClick();
		assertFalse(selector.getMyDrawer().getDrawer().isVisible());

		openDrawer(selector).findViewById(R.id.menu_feedback).performClick();
		App.idle();
		assertFalse(selector.getMyDrawer().getDrawer().isVisible());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rate_stars));
	}
}
