package mobi.selvito;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import mobi.selvito.activity.PackSelectorActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		PackSelectorActivity selector = App.start();
		GridView grid = (GridView) selector.findViewById(R.id.selector_grid);
		System.out.println("title " + ((TextView) selector.findViewById(R.id.pack_selector_app_title)).getText());
		for (int i = 0; i < grid.getChildCount(); i++) {
			View item = grid.getChildAt(i);
			System.out.println(((TextView) item.findViewById(R.id.pack_label)).getText() + " locked=" + (item.findViewById(R.id.pack_lock).getVisibility() == View.VISIBLE));
		}
		View root = selector.getWindow().getDecorView();
		android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(shot));
		java.io.FileOutputStream out = new java.io.FileOutputStream("target/pack_selector.png");
		shot.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
