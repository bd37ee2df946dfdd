/*
 * Supplies a grid with one drop cell per letter of the AlphabetModel, each sized from the model's
 * target cell width and overlapped height. getView builds every cell in one of three forms. In
 * show-letters mode the cell already holds its letter and gets no drag listener. A space letter
 * becomes a transparent cell handled by MyDragListener. Any other letter becomes a neutral cell
 * whose DragTargetListener checks drops against the letter set as its target model.
 */
package mobi.selvito.aphabet;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.google.common.base.Function;

import mobi.selvito.R;
import mobi.selvito.activity.BaseActivity;

public class AlphabetTargetAdapter extends BaseAdapter {

    private AlphabetModel model;
    private BaseActivity activity;
    private boolean showLettersMode;
    ShuffledLettersWidget bottomWidget;

    public int getCount() {
        return model.getLetterCount();
    }

    public Object getItem(int position) {
        return model.getLetters().get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AlphaLetterModel item =(AlphaLetterModel) getItem(position);
        int width = model.getTargetCellWidth();
        int height = model.getTargetCellHeightWithOverlap();

        // convertView is never reused, so each call yields a new cell and a new listener.
        DragTargetCell ll = new DragTargetCell(activity);
        ll.setLayoutParams(new AbsListView.LayoutParams(width, height));

        DragTargetListener myDragTargetListener = new DragTargetListener(activity, model);

        if (isShowLettersMode()) {
            ll.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_droptarget_correct));
            // The shown letter has no touch listener, so it cannot be dragged out; it is placed
            // the same way a dropped letter would be.
            DragView letterView = ShuffledLettersWidget.getLetterView(item, activity, width, height);
            myDragTargetListener.addDropViewToTarget(ll, letterView);
        } else if (item.isSpaceLetter()){
            ll.setBackgroundDrawable(null);
            ll.setBackgroundColor(Color.TRANSPARENT);
            // The cell is not a ShuffledLettersWidget, so a letter dropped here is only made
            // visible again and stays where it was.
            ll.setOnDragListener(new MyDragListener(activity, new Function<Void, AlphabetModel>() {
                @Override
                public AlphabetModel apply(Void input) {
                    return model;
                }
            }));
        } else {
            ll.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_droptarget_neutral));
            ll.setOnDragListener(myDragTargetListener);
            // wouldBeCorrect compares dropped letters against this model.
            ll.setTargetModel(item);
        }
        return ll;
    }

    public AlphabetTargetAdapter(AlphabetModel model, BaseActivity activity,
                                 boolean showLettersMode, ShuffledLettersWidget bottomWidget) {
        this.model = model;
        this.activity = activity;
        this.showLettersMode = showLettersMode;
        this.bottomWidget = bottomWidget;
    }

    private boolean isShowLettersMode() {
        return showLettersMode;
    }

}
