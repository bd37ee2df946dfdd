/*
 * A grid slot for one expected letter that records which dragged view, if any, it holds.
 * Correctness compares letter strings with equals, so two views showing the same letter are
 * interchangeable in a cell expecting it.
 */
package mobi.selvito.aphabet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DragTargetCell  extends RelativeLayout {

    /**
     * Null while the cell is empty.
     */
    DragView occupyingModel;
    AlphaLetterModel targetModel;

    public DragView getOccupyingModel() {
        return occupyingModel;
    }

    public void setOccupyingModel(DragView occupyingModel) {
        this.occupyingModel = occupyingModel;
    }

    public AlphaLetterModel getTargetModel() {
        return targetModel;
    }

    public void setTargetModel(AlphaLetterModel targetModel) {
        this.targetModel = targetModel;
    }


    public DragTargetCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DragTargetCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragTargetCell(Context context) {
        super(context);
    }

    public boolean isOccupied() {
        return occupyingModel != null;
    }

    public boolean wouldBeCorrect(DragView view) {
        return isSame(targetModel, view.getModel());
    }

    public boolean isAtTarget() {
        return occupyingModel != null && wouldBeCorrect(occupyingModel);
    }

    public boolean isOccupiedWith(DragSourceView view) {
        return occupyingModel!=null && isSame(occupyingModel.getModel(), view.getModel());
    }

    /**
     * Both models and their letters must be non-null or this throws, so wouldBeCorrect and
     * isAtTarget need the target model set first.
     */
    private boolean isSame(AlphaLetterModel model1, AlphaLetterModel model2) {
        return model1.getLetter().equals(model2.getLetter());
    }
}
