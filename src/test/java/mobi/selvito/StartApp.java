/*
 * Has no assertions: it fails only on an exception, and its results are the lines on standard
 * output and the PNG file.
 */
package mobi.selvito;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import mobi.selvito.activity.BaseActivity;

/**
 * The app's start (README): runs MainActivity to the screen it reaches, prints what it shows and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		BaseActivity screen = App.start();
		// Reading the title assumes App.start ended on the pack selector; on another screen the
		// lookup gives null and the test fails.
		System.out.println("Screen: " + screen.getClass().getSimpleName() + " \"" + ((TextView) screen.findViewById(R.id.pack_selector_app_title)).getText() + "\"");
		for (String pack : App.packs(screen)) {
			System.out.println("  pack: " + pack);
		}
		System.out.println("  " + ((TextView) screen.findViewById(R.id.all_packs_text)).getText());
		View root = screen.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; PNG is lossless, so the quality 100 is
		// ignored.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The path is relative to the working directory and needs an existing target folder.
		FileOutputStream out = new FileOutputStream("target/pack_selector.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/pack_selector.png");
	}
}
