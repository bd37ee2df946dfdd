/*
 * Handles drag events for one letter cell: it colors the cell while a letter hovers, moves the
 * dragged letter view into the cell on drop, and frees the letter's previous cell when a drag
 * begins. The dragged view arrives as the event's local state, set by DragSourceListener. Hover
 * colors appear only when the current level enables them. When a drag ends, the cell now holding
 * the dragged letter notifies the model.
 */
package mobi.selvito.aphabet;

import android.graphics.drawable.Drawable;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import mobi.selvito.R;
import mobi.selvito.activity.BaseActivity;

public class DragTargetListener implements View.OnDragListener {

    BaseActivity activity;
    AlphabetModel model;
    Drawable enterShapeCorrect;
    Drawable enterShapeInCorrect;
    Drawable normalShape;

    public DragTargetListener(BaseActivity activity, AlphabetModel model) {
        this.activity = activity;
        this.model = model;
        enterShapeCorrect = activity.getResources().getDrawable(R.drawable.shape_droptarget_correct);
        enterShapeInCorrect = activity.getResources().getDrawable(R.drawable.shape_droptarget_incorrect);
        normalShape = activity.getResources().getDrawable(R.drawable.shape_droptarget_neutral);
    }

    public boolean onDrag(View target, DragEvent event) {
        DragTargetCell container = (DragTargetCell) target;
        DragView view = (DragView) event.getLocalState();

        if (view == null) return true; //only continue if the view is filled in this application

        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED:
                onEnter(container, view);
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                onExit(target, container);
                break;
            // ENDED reaches every listening cell, but only the one whose occupant is the dragged
            // view reports. A drop onto an occupied cell or outside the grid therefore triggers no
            // report.
            case DragEvent.ACTION_DRAG_ENDED:
                onExit(target, container);
                if (container.getOccupyingModel() == view) checkIfFinished();
                break;
            // Each cell listener receives STARTED, so the cell holding the dragged letter is
            // emptied before the letter lands anywhere; dropping it back on the same cell then
            // finds that cell free.
            case DragEvent.ACTION_DRAG_STARTED:
                if (view.getParent() instanceof DragTargetCell) {
                    DragTargetCell parent = (DragTargetCell) view.getParent();
                    parent.setOccupyingModel(null);
                    parent.setBackgroundDrawable(normalShape);
                    view.setOccupyingCell(null);
                }
                break;
            case DragEvent.ACTION_DROP:
                // This is the cell or area where the drag began.
                ViewGroup owner = (ViewGroup) view.getParent();
                onDrop(container, view, owner);
                break;
        }
        return true;
    }

    private void onDrop(DragTargetCell container, DragView view, ViewGroup owner) {
        // An occupied cell rejects the drop: the view stays in its previous parent and is only
        // shown again.
        if (!container.isOccupied()) {
            owner.removeView((View) view);

            addDropViewToTarget(container, view);

            container.setOccupyingModel(view);
            // Frees an earlier cell still recorded on the view; STARTED has usually cleared it
            // already.
            if (view.getOccupyingCell() != null && view.getOccupyingCell() != container) {
                view.getOccupyingCell().setOccupyingModel(null);
            }
            view.setOccupyingCell(container);
        }
        view.setBackgroundDrawable(null);
        view.setVisibility(View.VISIBLE);
    }

    public void addDropViewToTarget(DragTargetCell container, DragView letterView) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The negative margin lifts the letter from the center by one and a half text sizes; a 40
        // px text size gives -60.
        params.topMargin = (int) (letterView.getTextSize() * -1.5);
        container.addView((View)letterView, params);
    }


    private void onEnter(DragTargetCell container, DragView view) {
        if (showDropHints()) {
            if (container.wouldBeCorrect(view)) {
                container.setBackgroundDrawable(enterShapeCorrect);
            } else {
                container.setBackgroundDrawable(enterShapeInCorrect);
            }
        }
    }

    /**
     * Restores the color that matches the cell's content: neutral when empty, correct or incorrect
     * when it holds a letter.
     */
    private void onExit(View target, DragTargetCell container) {
        if (showDropHints()) {
            if (!container.isOccupied()) {
                target.setBackgroundDrawable(normalShape);
            } else if (container.isAtTarget()) {
                container.setBackgroundDrawable(enterShapeCorrect);
            } else {
                container.setBackgroundDrawable(enterShapeInCorrect);
            }
        }
    }

    private boolean showDropHints() {
        return model.getLevel().isShowDropTargetColors();
    }

    private void checkIfFinished() {
        model.onDragEnded();
    }
}
