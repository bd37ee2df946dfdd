/*
 * A TextView that can be dragged onto drop cells. It holds the letter model it shows, the cell it
 * currently sits in, and the touch point recorded when its drag began. DragTargetListener and
 * MyDragListener set and clear the occupying cell as the view moves.
 */
package mobi.selvito.aphabet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DragSourceView extends TextView implements DragView {
    private AlphaLetterModel model;
    private String label;
    private int width;
    private int height;
    private int beforeDragX;
    private int beforeDragY;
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

    public DragSourceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DragSourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSourceView(Context context) {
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
     * True only when the view sits in a cell whose target letter equals its own letter. Outside
     * any cell it is false.
     */
    @Override
    public boolean isAtTarget() {
        return occupyingCell != null && occupyingCell.isAtTarget();
    }


    public void setText(String label) {
        super.setText(label);
    }

}
