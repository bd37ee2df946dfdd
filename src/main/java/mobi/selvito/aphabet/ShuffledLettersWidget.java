/*
 * Holds the loose, draggable letter views at absolute positions taken from their letter models.
 * reDrawView rebuilds the whole area from a model list, skipping space letters. Each view it
 * places is wired to start drags, is handed to its model, and is listed in children. The static
 * getLetterView builds the bare styled letter view that both this widget and the target grid use.
 */
package mobi.selvito.aphabet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.selvito.R;
import mobi.selvito.activity.BaseActivity;

public class ShuffledLettersWidget extends RelativeLayout {

    /**
     * Lists the views created by the last reDrawView; moving views in or out by drag does not
     * change it.
     */
    private List<DragView> children = new ArrayList<DragView>();

    public ShuffledLettersWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ShuffledLettersWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShuffledLettersWidget(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    private void placeLetter(AlphaLetterModel alphaLetterModel, int w, int h, BaseActivity activity) {
        if (!alphaLetterModel.isSpaceLetter()) {
            DragView vv = getLetterView( alphaLetterModel, getContext(), w, h);
            vv.setOnTouchListener(new DragSourceListener(activity, w, h));
            vv.setModel(alphaLetterModel);

            // Setting this after getLetterView replaces the background color that getLetterView
            // gives articles; the article text color stays.
            vv.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.shape_letter_background));

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);

            params.leftMargin = alphaLetterModel.getLeft();
            params.topMargin = alphaLetterModel.getTop();
            params.width = w;
            params.height = h;

            alphaLetterModel.setDragView(vv);
            children.add(vv);
            addView((View) vv, params);
        }
    }

    /**
     * Builds a w by h letter view with no model and no touch listener; callers set these when the
     * view must be draggable.
     */
    public static DragView getLetterView(AlphaLetterModel alphaLetterModel, Context context, int w, int h) {
        DragSourceView2 vv = new DragSourceView2(context);
        vv.setWidth(w);
        vv.setHeight(h);
        vv.setTextColor(context.getResources().getColor(R.color.text_big_dark_onwhite));
        vv.setText(alphaLetterModel.getLetter());

        // The size is in pixels, taken from the alpha_letter_size dimension and truncated to an
        // int.
        vv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getStartTextSize(context));

        vv.setGravity(Gravity.CENTER);

        // The font is loaded from assets on every call.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(),"OpenSans-ExtraBold.ttf");
        vv.setTypeface(myTypeface);
        if (alphaLetterModel.isArticle()) {
            vv.setBackgroundColor(Color.parseColor("#333333"));
            vv.setTextColor(context.getResources().getColor(R.color.article));
        }
        return vv;
    }

    private static int getStartTextSize(Context activity) {
        return (int)activity.getResources().getDimension(R.dimen.alpha_letter_size);
    }
    public void reDrawView(List<AlphaLetterModel> models, int w, int h, BaseActivity activity) {
        // Clearing first makes repeated calls replace the views rather than add to them.
        children.clear();
        this.removeAllViews();
        for (AlphaLetterModel letter : models) {
            placeLetter(letter, w ,h, activity);
        }

        invalidate();
    }

    public List<DragView> getChildren() {
        return children;
    }
}
