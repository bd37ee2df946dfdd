/*
 * Compound view that inflates its own layout on construction and switches between a text pair and
 * an image. The plain setters only fill a view. The ...AndShow variants also change visibility
 * through LayoutUtils, hiding one side and showing the other.
 */
package mobi.selvito.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.selvito.R;
import mobi.selvito.activity.BaseActivity;
import mobi.selvito.util.LayoutUtils;

/**
 * A widget showing either text (with a romanised line) or an image
 *
 */
public class TextImageWidget extends LinearLayout {

	private TextView text;
	private ImageView image;
	private TextView text_romanised;
	/**
	 * Activity passed to LayoutUtils whenever the child views are shown or hidden.
	 */
	BaseActivity parent;
	Context context;
	View _view;

	public TextImageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// The TypedArray is recycled right after it is read, as Android requires for styled
		// attributes.
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.DrawerMenuItem);
		arr.getString(0);
		arr.recycle();

		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 
		// attachToRoot is true, so the layout's views become children of this LinearLayout and are
		// found through the returned view.
		_view = vi.inflate(R.layout.text_image, this, true);
		text = (TextView)  _view.findViewById(R.id.text_image_text);
		image =(ImageView)  _view.findViewById(R.id.text_image_image);
		text_romanised = (TextView)  _view.findViewById(R.id.text_image_text_romanised);

	}
	
	/**
	 * Hides both text lines and shows the image; showText below does the reverse.
	 */
	public void showImage(){
		LayoutUtils.hide(parent, text);
		LayoutUtils.hide(parent, text_romanised);
		LayoutUtils.show(parent, image);
	}

	public void showText(){
		LayoutUtils.show(parent, text);
		LayoutUtils.show(parent, text_romanised);
		LayoutUtils.hide(parent, image);
	}

	public TextView getText() {
		return text;
	}

	public TextView getTextRomanised() {
		return text_romanised;
	}

	public ImageView getImage() {
		return image;
	}

	public void setImageDrawable(BitmapDrawable bitmap) {
		image.setImageDrawable(bitmap);
	}

	public void setText(String labelInLanguage2) { 
		text.setText(labelInLanguage2);
	}

	public void setTextRomanised(String labelInLanguage2) { 
		text_romanised.setText(labelInLanguage2);
	}

	/**
	 * Sets only the main text. The romanised line keeps whatever it held before and is made
	 * visible as well.
	 */
	public void setTextAndShow(String labelInLanguage1) { 
		setText(labelInLanguage1);
		showText();
	}

	public void setTextAndShowWithRomanised(String labelInLanguage1, String labelInLanguage2) { 
		setText(labelInLanguage1);
		setTextRomanised(labelInLanguage2);
		showText();
	}

	public void setImageAndShow(BitmapDrawable drawable) {
		setImageDrawable(drawable);
		showImage();
	}

	/**
	 * Accepts any Drawable; the BitmapDrawable overload above is chosen instead when the
	 * argument's static type is BitmapDrawable.
	 */
	public void setImageAndShow(Drawable drawable) {
		image.setImageDrawable(drawable);
		showImage();
	}

 

}
