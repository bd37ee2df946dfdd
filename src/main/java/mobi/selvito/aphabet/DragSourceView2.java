/*
 * Keeps the same drag state as DragSourceView, on an auto-resizing text view.
 * ShuffledLettersWidget.getLetterView creates this class for every letter view it builds.
 */
package mobi.selvito.aphabet;

import android.content.Context;
import android.util.AttributeSet;

public class DragSourceView2 extends AutoResizeTextView implements DragView {
    private AlphaLetterModel model;
    private int beforeDragX;
    private int beforeDragY;
    /**
     * Set by DragTargetListener when the view is dropped into a cell. Cleared when the view is
     * dragged out of that cell or dropped in the shuffled area.
     */
    private DragTargetCell occupyingCell;

    public int getBeforeDragX() {
        return beforeDragX;
    }

    public void setBeforeDragX(int beforeDragX) {
        this.beforeDragX = beforeDragX;
    }

    public int getBeforeDragY() {
        return beforeDragY;
    }

    public void setBeforeDragY(int beforeDragY) {
        this.beforeDragY = beforeDragY;
    }

    public DragSourceView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DragSourceView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSourceView2(Context context) {
        super(context);
    }

    public AlphaLetterModel getModel() {
        return model;
    }

    public void setModel(AlphaLetterModel model) {
        this.model = model;
    }

    public DragTargetCell getOccupyingCell() {
        return occupyingCell;
    }
    public void setOccupyingCell(DragTargetCell occupyingCell) {
        this.occupyingCell = occupyingCell;
    }

    /**
     * Delegates to the cell, which compares letters rather than views, so any view with the same
     * letter counts as correct.
     */
    @Override
    public boolean isAtTarget() {
        return occupyingCell != null && occupyingCell.isAtTarget();
    }


}
