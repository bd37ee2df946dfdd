package mobi.selvito.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An {@link ImageView} that scales the drawable height by the larger of the
 * view/drawable ratios and moves the top of its frame down by the difference
 * between that scaled height and the bottom edge.
 * 
 */
public class CenterCropShiftsDownImage extends ImageView {

    public CenterCropShiftsDownImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {

        // A drawable must be set before layout, because getDrawable() is dereferenced here.
        int dwidth = getDrawable().getIntrinsicWidth();
        int dheight = getDrawable().getIntrinsicHeight();

        int right = r - getPaddingLeft() - getPaddingRight();
        int bottom = b - getPaddingTop() - getPaddingBottom();

        // find the largest ratio between dimensions and make that the ratio
        float heightRatio = 1 / ((float) dheight / bottom);
        float widthRatio = 1 / ((float) dwidth / right);

        // scale the drawing height
        dheight = (int) (dheight * (heightRatio > widthRatio ? heightRatio : widthRatio));

        // With l=t=0, b=r=300, no padding and a 100x200 drawable, the ratios are 1.5 and 3. Three
        // is used, giving dheight 600, so the top moves down by 300.
        return super.setFrame(l, t+(dheight - b), r, b);
    }

}
