/*
 * Robolectric tests of the app's start: the native-language prompt on a first launch, the language
 * kept and the prompt skipped on later launches, and the unpacking of the bundled pictures, each
 * launched through App.launch and followed to the pack selector. Two tests call the resources
 * layer directly: unzip on an in-memory zip, and waitTillFinishedLoading on a loader whose
 * isLoaded turns true after a delay.
 */
package mobi.selvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mobi.selvito.activity.PackSelectorActivity;
import mobi.selvito.language.tr.MainActivity;
import mobi.selvito.resources.AbstractLoader;
import mobi.selvito.resources.DeviceResourceOperator;
import mobi.selvito.ui.wheel.WheelView;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsThroughTheLanguagePromptToThePackSelector() {
		MainActivity main = App.launch();
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals("Done", prompt.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		App.chooseNative(1);
		PackSelectorActivity selector = App.follow(main);

		assertEquals("Selvito Turkish", ((TextView) selector.findViewById(R.id.pack_selector_app_title)).getText().toString());
		// The whole list is compared as one string, so both the pack order and the locked mark on
		// TRAVEL alone are checked.
		assertEquals("[ANIMALS, FOOD, COLOURS, PHRASES, MORE WORDS, TRAVEL locked]", App.packs(selector).toString());
		assertEquals("de_DE", D.getSettings().getNativeLocality().getId());
	}

	@Test
	public void aSecondStartSkipsThePromptKeepsTheLanguageAndDoesNotUnzipAgain() {
		MainActivity main = App.launch();
		App.chooseNative(1);
		App.follow(main);
		File image = new File(DeviceResourceOperator.getResourcesFilesPath() + "/images/animals/cat.png");
		// Deleting one unpacked picture lets the second launch show whether the pictures were
		// unpacked again: it must stay absent.
		assertTrue(image.delete());

		// Without the reset getLatestDialog would still return the first launch's prompt, and the
		// null check below could not pass.
		ShadowDialog.reset();
		main = App.launch();
		assertNull(ShadowDialog.getLatestDialog());
		PackSelectorActivity selector = App.follow(main);
		assertEquals("de_DE", D.getSettings().getNativeLocality().getId());
		assertFalse(image.exists());
		assertTrue(selector.findViewById(R.id.selector_grid).isShown());
	}

	@Test
	public void cancelOnThePromptKeepsEnglishAndOpensThePackSelector() {
		MainActivity main = App.launch();
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		((WheelView) prompt.findViewById(R.id.country)).setCurrentItem(1);
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		App.idle();
		assertFalse(prompt.isShowing());
		PackSelectorActivity selector = App.follow(main);
		assertEquals("en_US", D.getSettings().getNativeLocality().getId());
		// the screen hears when a pack has loaded
		assertTrue(shadowOf(selector.getApplication()).hasReceiverForIntent(new Intent("mobi.selvito.LOAD_COMPLETE")));
	}

	@Test
	public void picturesThatCouldNotBeUnzippedAreUnzippedAtTheNextStart() throws Exception {
		File images = new File(RuntimeEnvironment.getApplication().getFilesDir(), "files/images");
		images.getParentFile().mkdirs();
		// A plain file where the images folder belongs keeps the first start from unpacking
		// pictures into it.
		assertTrue(images.createNewFile());
		MainActivity main = App.launch();
		App.chooseNative(0);
		App.follow(main);
		// delete succeeds only on a file or an empty folder, so this also shows nothing was
		// unpacked there.
		assertTrue(images.delete());

		main = App.launch();
		App.follow(main);
		assertTrue(new File(images, "animals/cat.png").exists());
	}

	@Test
	public void unzipMakesTheFoldersAZipDoesNotList() throws Exception {
		App.launch();
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		// The zip holds a single file entry and no folder entries, so unzip must create extra and
		// extra/tr itself.
		out.putNextEntry(new ZipEntry("extra/tr/words.json"));
		out.write("{}".getBytes("UTF-8"));
		out.close();

		D.getDeviceResourceOperator().unzip("", new ByteArrayInputStream(zip.toByteArray()));
		File words = new File(DeviceResourceOperator.getAbsolutePath("extra/tr/words.json"));
		assertEquals("{}", new String(Files.readAllBytes(words.toPath()), "UTF-8"));
	}

	@Test
	public void waitTillFinishedLoadingReturnsOnlyOnceLoaded() {
		// isLoaded turns true 300 ms after this point and run does nothing, so only waiting lets
		// the assertion below pass.
		final long ready = System.currentTimeMillis() + 300;
		AbstractLoader loader = new AbstractLoader() {
			@Override
			public void run() {
			}

			@Override
			public boolean isLoaded() {
				return System.currentTimeMillis() >= ready;
			}
		};
		loader.waitTillFinishedLoading();
		assertTrue(loader.isLoaded());
	}
}
