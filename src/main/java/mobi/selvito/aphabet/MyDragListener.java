/*
 * Handles drags over the shuffled letters area and over space cells. A letter dropped on a
 * ShuffledLettersWidget moves there at the drop point, clamped inside the area, and gives up any
 * cell it held. On any other target, or when a drag ends, the letter is only made visible again.
 * The AlphabetModel is fetched on demand through the supplied function, called with null.
 */
package mobi.selvito.aphabet;

import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.common.base.Function;

import mobi.selvito.R;
import mobi.selvito.activity.BaseActivity;
import mobi.selvito.util.LayoutUtils;

public class MyDragListener implements View.OnDragListener {

    BaseActivity activity;
    Function<Void, AlphabetModel> model;
    public MyDragListener(BaseActivity activity, Function<Void, AlphabetModel> model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public boolean onDrag(View target, DragEvent event) {
        if (event == null) {
            return true;
        }
        DragView view = (DragView) event.getLocalState();
        if (view == null) return true; //only continue if the view is filled in this application

        final ViewGroup owner = (ViewGroup) view.getParent();

        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENDED:
                checkIfGoneOutsideFrame(event);
                break;
            case DragEvent.ACTION_DROP:
                if (target instanceof ShuffledLettersWidget) {

                    ShuffledLettersWidget container = (ShuffledLettersWidget) target;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                    // The offset is 70 percent of the grid margin, truncated; a 20 px margin gives
                    // 14.
                    int eventoffset = (int)((int) activity.getResources().getDimension(R.dimen.alpha_grid_margin) * 0.7);
                    params.leftMargin = getLeftPosition((int)event.getX(), eventoffset);
                    params.topMargin = getTopPosition((int)event.getY(), eventoffset);

                    // A view with no parent is not added here, only made visible below.
                    if (owner != null) {
                        owner.removeView((View) view);
                        container.addView((View) view, params);

                        view.setVisibility(View.VISIBLE);
                        view.invalidate();

                        if (view.getOccupyingCell() != null) {
                            view.getOccupyingCell().setOccupyingModel(null);
                        }
                        view.setOccupyingCell(null);

                        // Restores the loose-letter background that a drop into a cell cleared.
                        view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_letter_background));
                    }
                }
                // Runs for every drop target, so a letter dropped on a space cell reappears where
                // it was.
                view.setVisibility(View.VISIBLE);
                break;
        }
        return true;
    }

    /**
     * Runs on every ENDED, so a letter released outside any drop target does not stay hidden.
     */
    private void checkIfGoneOutsideFrame(DragEvent event) {
        DragView view = (DragView) event.getLocalState();
        view.setVisibility(View.VISIBLE);
    }

    private int getTopPosition(int y, int eventoffset) {
        // Example: y 300, banner height 100 and offset 14 give 186, which is then clamped between
        // -14 and the model's maximum top.
        int position = y - LayoutUtils.getHeight(activity, R.id.alpha_topbanner) - eventoffset;
        int maxBottom = getModel().getMaxTopPositionForLetter();
        int minTop = 0 -eventoffset;
        int top = Math.max(minTop, position);
        return Math.min(top, maxBottom);
    }

    private AlphabetModel getModel() {
        return model.apply(null);
    }

    private int getLeftPosition(int x, int eventoffset) {
        int leftPosition =x ;
        int minLeftPosition = 0;
        int maxLeftPosition = getModel().getMaxRightPositionForLetter();
        // Example: x 10 with offset 14 gives -4, which is raised to 0; a large x is capped at the
        // model's maximum left.
        return Math.min(Math.max(leftPosition - eventoffset, minLeftPosition), maxLeftPosition);
    }

}
