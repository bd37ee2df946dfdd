/*
 * Lets listeners track a letter view's model and cell without knowing its class. Most methods
 * match View's own signatures, so each implementation is a View that listeners cast in order to
 * add or remove it.
 */
package mobi.selvito.aphabet;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;

public interface DragView {
    void setOnTouchListener(View.OnTouchListener fragmentListener);

    void setBeforeDragX(int beforeDragX);

    void setBeforeDragY(int beforeDragY);

    AlphaLetterModel getModel();

    void setModel(AlphaLetterModel model);

    DragTargetCell getOccupyingCell();

    void setOccupyingCell(DragTargetCell occupyingCell);

    boolean isAtTarget();

    void setVisibility(int i);

    ViewParent getParent();

    void setBackgroundDrawable(Drawable drawable);

    void invalidate();

    float getTextSize();
}
