/*
 * Inflates its layout into itself and toggles its two children so that only the text or only the
 * image is visible. Callers fill the text and image views through the getters or setImageDrawable.
 */
package mobi.selvito.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.selvito.R;

/**
 * A widget showing either text (without a romanised line) or an image
 *
 */
public class TextImageWidgetNoRomanised extends LinearLayout {

	private TextView text;
	private ImageView image;

	public TextImageWidgetNoRomanised(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With attachToRoot true, the layout's views are added under this LinearLayout and the
		// returned view is this widget, so findViewById searches them.
		View view = vi.inflate(R.layout.text_image_noromanised, this, true);
		text = (TextView) view.findViewById(R.id.text_image_text);
		image = (ImageView) view.findViewById(R.id.text_image_image);
	}

	public void showImage() {
		// GONE rather than INVISIBLE, so the hidden view also gives up its space.
		text.setVisibility(View.GONE);
		image.setVisibility(View.VISIBLE);
	}

	public void showText() {
		text.setVisibility(View.VISIBLE);
		image.setVisibility(View.GONE);
	}

	public TextView getText() {
		return text;
	}

	public ImageView getImage() {
		return image;
	}

	public void setImageDrawable(BitmapDrawable bitmap) {
		image.setImageDrawable(bitmap);
	}

}
