/*
 * Robolectric tests that reach the settings screen through the pack selector's drawer, change its
 * switches, spinners, quiz boxes and language wheel, then check the stored values and what the
 * Learn viewer shows for the animals pack opened afterwards. The static helpers carry the shared
 * navigation: drawerItem clicks feed App.follow, learnAnimals waits for the viewer's first label,
 * and text and flagShows read what a screen shows. Each change is made before Learn opens, so the
 * viewer is checked against settings already saved. A third test clicks the share, help, website
 * and store rows and compares the intents they start.
 */
package mobi.selvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import mobi.selvito.activity.BaseActivity;
import mobi.selvito.activity.PackSelectorActivity;
import mobi.selvito.activity.PackViewerActivity;
import mobi.selvito.activity.SettingsActivity;
import mobi.selvito.domain.Card;
import mobi.selvito.domain.Locality;
import mobi.selvito.settings.SettingsStorage;
import mobi.selvito.ui.wheel.WheelView;

/**
 * Native graphics mode makes Robolectric draw real pixels, so the Bitmap.sameAs comparison in
 * flagShows compares actual flag images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

	/** Opens the drawer from the activity's context button and taps one of its items. */
	static void drawerItem(BaseActivity activity, int item) {
		App.drawer(activity).findViewById(item).performClick();
		App.idle();
	}

	static SettingsActivity openSettings() {
		PackSelectorActivity selector = App.start();
		drawerItem(selector, R.id.menu_settings);
		return App.follow(selector);
	}

	/** Goes from the settings to the pack selector through the drawer, then opens the animals pack in Learn. */
	static PackViewerActivity learnAnimals(SettingsActivity settings) {
		drawerItem(settings, R.id.menu_changepack);
		return learnAnimals((PackSelectorActivity) App.follow(settings));
	}

	/** Opens the animals pack in Learn and waits for its first page. */
	static PackViewerActivity learnAnimals(PackSelectorActivity selector) {
		PackViewerActivity learn = App.openPack(selector, "ANIMALS");
		// Checks the label up to 20 times and stops early once it has text; if it never fills, the
		// method still returns and the caller's assertion on the label fails instead of the test
		// hanging.
		for (int i = 0; i < 20 && text(learn, R.id.viewer_label).isEmpty(); i++) {
			App.idle();
		}
		App.idle();
		return learn;
	}

	static String text(android.app.Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View parent, int id) {
		// A missing id gives a NullPointerException and a view that is not a TextView a
		// ClassCastException, either one failing the calling test.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static boolean flagShows(SettingsActivity settings, Locality locality) {
		// sameAs is true only for equal size, configuration and pixels; a drawable that is not a
		// BitmapDrawable throws ClassCastException here.
		ImageView flag = (ImageView) settings.findViewById(R.id.language_2_image);
		return ((BitmapDrawable) flag.getDrawable()).getBitmap().sameAs(locality.getFlag().getBitmap());
	}

	@Test
	public void switchesAndCountsAreStoredAndUsedByTheNextScreens() {
		SettingsActivity settings = openSettings();
		assertEquals("1.0 NORMAL", text(settings, R.id.appVersion));
		// Turkish is the only target and has no romanised line; no one is signed in
		assertEquals(View.GONE, settings.findViewById(R.id.languge1Row).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.showRomanisedRow).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.sync).getVisibility());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.language_2_row).getVisibility());

		Switch nativeOn = (Switch) settings.findViewById(R.id.toggle_language2);
		Switch nativeSound = (Switch) settings.findViewById(R.id.toggle_language2_sound);
		assertTrue(nativeOn.isChecked());
		assertTrue(nativeSound.isEnabled());
		// Turning the native line off leaves its sound switch disabled, where it was enabled while
		// the line was on.
		nativeOn.performClick();
		assertFalse(nativeSound.isEnabled());
		((Switch) settings.findViewById(R.id.toggle_uppercase)).performClick();
		((Spinner) settings.findViewById(R.id.how_many_cards)).setSelection(0);
		((Spinner) settings.findViewById(R.id.how_many_cards_letters)).setSelection(2);
		// the mixed quiz's kinds: one can go, the last one stays
		((CheckBox) settings.findViewById(R.id.radio_quiz_images)).performClick();
		CheckBox translations = (CheckBox) settings.findViewById(R.id.radio_quiz_translations);
		translations.performClick();
		assertTrue(translations.isChecked());
		App.idle();

		SettingsStorage stored = D.getSettingsStorage();
		// Each default is the opposite of the expected value, so an absent key fails the assertion
		// just as a wrong stored value would.
		assertFalse(stored.getBooleanProperty(SettingsStorage.LOCALITY_NATIVE_ON, true));
		assertTrue(stored.getBooleanProperty(SettingsStorage.UPPEPRCASE, false));
		assertEquals("5", stored.getStringProperty(SettingsStorage.QUIZ_HOW_MANY_CARDS, null));
		assertEquals(5, D.getSettings().getQuizCardCount());
		assertEquals(15, D.getSettings().getLettersCardCount());
		assertFalse(stored.getBooleanProperty(SettingsStorage.QUIZ_MIX_IMAGES, true));
		assertTrue(stored.getBooleanProperty(SettingsStorage.QUIZ_MIX_TRANSLATIONS, false));

		// With the native line off, Learn shows a non-empty main label but an empty native label
		// and hides the second flag.
		PackViewerActivity learn = learnAnimals(settings);
		assertFalse(text(learn, R.id.viewer_label).isEmpty());
		assertEquals("", text(learn, R.id.viewer_label_native));
		assertEquals(View.GONE, learn.findViewById(R.id.viewer_flag2).getVisibility());
	}

	@Test
	public void choosingGermanOnTheFlagWheelChangesTranslationsLocaleAndFlag() {
		SettingsActivity settings = openSettings();
		Locality german = D.getAppState().getNativeLocalities()[1];
		// Fails first if German is already shown, so the later flagShows check proves the wheel
		// made the change.
		assertFalse(flagShows(settings, german));
		settings.findViewById(R.id.language_2_image).performClick();
		App.idle();
		AlertDialog wheelDialog = (AlertDialog) ShadowDialog.getLatestDialog();
		WheelView wheel = (WheelView) wheelDialog.findViewById(R.id.country);
		assertEquals("German", text(wheel.getChildAt(1), R.id.language_label));
		wheel.getChildAt(1).performClick();
		App.idle();
		assertFalse(wheelDialog.isShowing());

		// The choice reaches three places: the stored id de_DE, the application's resource
		// configuration and the JVM default locale.
		assertEquals("de_DE", D.getSettingsStorage().getStringProperty(SettingsStorage.LOCAL_NATIVE, null));
		assertEquals("de", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
		assertEquals("de", Locale.getDefault().getLanguage());
		// the screen reloads itself with the new flag
		assertTrue(settings.isFinishing());
		settings = App.follow(settings);
		assertTrue(flagShows(settings, german));

		PackViewerActivity learn = learnAnimals(settings);
		// The card is read after Learn opens, so both labels are compared with the card actually
		// on screen: its getLabelInLanguage1 and its German label.
		Card card = D.getAppState().getCardsModelFromCurrentPack().getCurrentCard();
		assertEquals(card.getLabelInLanguage1(), text(learn, R.id.viewer_label));
		assertEquals(card.getLabelInLanguage(german), text(learn, R.id.viewer_label_native));
	}

	@Test
	public void shareRateHelpAndWebsiteRowsSendTheirIntents() {
		SettingsActivity settings = openSettings();
		// rows and expected are matched by index; each expected string is the intent's action, a
		// space and its data, so chooser intents without data end in null.
		int[] rows = { R.id.buttonSms, R.id.buttonEmail, R.id.help, R.id.website, R.id.playStoreRow };
		String[] expected = { "android.intent.action.VIEW sms:", "android.intent.action.CHOOSER null",
				"android.intent.action.CHOOSER null", "android.intent.action.VIEW http://www.languageapp.example/",
				"android.intent.action.VIEW market://details?id=mobi.selvito.language.tr" };
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			// Takes the next intent from the activity's started queue; a row that started none
			// would give null and a NullPointerException on the next line.
			Intent sent = shadowOf(settings).getNextStartedActivity();
			assertEquals(expected[i], sent.getAction() + " " + sent.getData());
			// The email row wraps its share intent in a chooser, so the Play Store link is checked
			// on the inner intent carried in EXTRA_INTENT.
			if (rows[i] == R.id.buttonEmail) {
				Intent share = sent.getParcelableExtra(Intent.EXTRA_INTENT);
				assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=mobi.selvito.language.tr"));
			}
		}
		// Rate starts no intent; it opens a dialog whose star bar must be on screen.
		settings.findViewById(R.id.buttonRate).performClick();
		App.idle();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.rate_stars).isShown());
	}
}
