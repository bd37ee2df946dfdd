/*
 * Starts a system drag when a letter view is pressed. The view itself is passed as local state, so
 * drop listeners can read it back from the drag event.
 */
package mobi.selvito.aphabet;

import android.content.ClipData;
import android.view.MotionEvent;
import android.view.View;

import mobi.selvito.activity.BaseActivity;
import mobi.selvito.util.LayoutUtils;

public class DragSourceListener implements View.OnTouchListener {

    BaseActivity activity;
    int w;
    int h;

    public DragSourceListener(BaseActivity activity, int w, int h) {
        this.activity = activity;
        this.w = w;
        this.h = h;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Other touch actions return false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            ClipData dragData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            // The empty clip data carries nothing; listeners use only the local-state view.
            view.startDrag(dragData, shadowBuilder, view, 0);

            // The view is hidden while its shadow moves; the drop and drag-end listeners show it
            // again.
            view.setVisibility(View.INVISIBLE);


            // The touched view must implement DragView or this cast throws.
            DragView myView = (DragView)view;
            myView.setBeforeDragX((int) event.getX());
            myView.setBeforeDragY((int)event.getY());
            return true;
        } else {
            return false;
        }
    }

    private int getWindowHeight() {
        return LayoutUtils.getDeviceHeight(activity);
    }

    private int getWindowWidth() {
        return LayoutUtils.getDeviceWidth(activity);
    }
}
