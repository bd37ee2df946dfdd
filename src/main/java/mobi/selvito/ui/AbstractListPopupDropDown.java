/*
 * Turns an anchor view into a toggle for a list popup whose rows come from a subclass adapter, and
 * passes the tapped row's position to a callback. The anchor is given either as a view id, which
 * is looked up on the activity, or as a view. Each form has its own setup, build, show and click
 * methods, and these mirror each other. The popup currently open is held in _popuMenu, and
 * choosing a row closes it before isEnabled decides whether the callback runs.
 */
package mobi.selvito.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.google.common.base.Function;

import mobi.selvito.R;
import mobi.selvito.activity.BaseActivity;

public abstract class AbstractListPopupDropDown {
    
    protected BaseActivity  activity;
    protected int           anchorId;
    protected PopupWindow          popupWindow;
    protected View anchorView;
    protected Function<Integer, Void> callback;
    protected ListPopupWindow _popuMenu;
    protected Spinner     levelSpinner;
    boolean                 isFirstSelecttion = true;
    
    /**
     * Attaches the click listener before the callback is stored, which works because the listener
     * reads callback only on a later tap. The anchor id must resolve in the activity's current
     * layout at this point; otherwise getAnchor returns null and setting the listener throws.
     */
    public AbstractListPopupDropDown(int anchorId, BaseActivity activity, Function<Integer, Void> callback) {
        
        this.anchorId = anchorId;
        this.activity = activity;
        setupContextMenu();
        this.callback = callback;
        
    }
    
    public AbstractListPopupDropDown(View anchorView, BaseActivity activity, Function<Integer, Void> callback) {
        
        this.anchorView = anchorView;
        this.activity = activity;
        setupContextMenuView();
        this.callback = callback;
        
    }
    
    /**
     * Builds a new popup on every call, so getAdapter runs again each time. Subclass fields
     * assigned after super() are therefore in place by the time a tap reaches here. The width
     * dimension comes back in pixels as a float and the cast truncates it.
     */
    public ListPopupWindow getPopuMenu() {
        ListPopupWindow popup = new ListPopupWindow(activity);
        popup.setAnchorView(getAnchor());
        popup.setAnimationStyle(R.style.PopupAnimation);
        Log.v("Levelchange", "setUpLevelWithNeverView = getPopupMenu");
        int width = (int) activity.getApplicationContext()
                .getResources()
                .getDimension(R.dimen.popupmultiselect_width);
        popup.setContentWidth(width);
        popup.setAdapter(getAdapter());
        Log.v("Levelchange", "setUpLevelWithNeverView = setAdapter");
        return popup;
    }
    public ListPopupWindow getPopuMenuView() {
        ListPopupWindow popup = new ListPopupWindow(activity);
        popup.setAnchorView(getAnchorView());
        popup.setAnimationStyle(R.style.PopupAnimation);
        Log.v("Levelchange", "setUpLevelWithNeverView = getPopupMenu");
        // Fixed pixel offsets shift this popup from its default position under the anchor; the
        // id-anchored form applies none.
        popup.setHorizontalOffset(252);
        popup.setVerticalOffset(-97);
        int width = (int) activity.getApplicationContext()
                .getResources()
                .getDimension(R.dimen.popupmultiselect_width);
        popup.setContentWidth(width);//we can set mannual dimesion here
        popup.setAdapter(getAdapter());
        Log.v("Levelchange", "setUpLevelWithNeverView = setAdapter");
        return popup;
    }
    
    /**
     * By default every position fires the callback. Subclasses override this to block rows, and a
     * tap on a blocked row still closes the popup.
     */
    public boolean isEnabled(int position) {
        return true;
    };
    public void setupContextMenu() {
        Log.v("Levelchange", "setUpLevelWithNeverView = setupContextMenu");
        getAnchor().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                Log.v("Levelchange", "setUpLevelWithNeverView = anchorOnclick");
                showContextMenu();
            }
        });
    }
    public void setupContextMenuView() {
        Log.v("Levelchange", "setUpLevelWithNeverView = setupContextMenu");
        getAnchorView().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                Log.v("Levelchange", "setUpLevelWithNeverView = anchorOnclick");
                showContextMenuView();
            }
        });
    }
    
    View getAnchor() {
        return activity.findViewById(anchorId);
    }
    View getAnchorView() {
        Log.v("Levelchange", "setUpLevelWithNeverView = getAnchor");
        return anchorView;
    }
    
    public abstract ListAdapter getAdapter();
    
    /**
     * Works as a toggle. With no popup, or one that is not showing, it creates and shows a new
     * one; while one is showing it dismisses it and clears the field, so a second tap on the
     * anchor closes the list.
     */
    public void showContextMenu() {
        Log.v("Levelchange", "setUpLevelWithNeverView = ShowContextmenu");
        if (_popuMenu == null || !_popuMenu.isShowing()) {
            _popuMenu = getPopuMenu();
            _popuMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    
                    onClick(position);
                    
                }
                
            });
            _popuMenu.show();
        }
        else {
            if (_popuMenu != null) {
                _popuMenu.dismiss();
            }
            _popuMenu = null;
        }
    }
    public void showContextMenuView() {
        Log.v("Levelchange", "setUpLevelWithNeverView = ShowContextmenu");
        if (_popuMenu == null || !_popuMenu.isShowing()) {
            _popuMenu = getPopuMenuView();
            _popuMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    
                    onClickView(position);
                    
                }
                
            });
            _popuMenu.show();
        }
        else {
            if (_popuMenu != null) {
                _popuMenu.dismiss();
            }
            _popuMenu = null;
        }
    }
    
    /**
     * Dismisses and clears the popup before the enabled check, so a tap on a disabled row closes
     * the list without calling back. The index is the adapter position; for example, the third row
     * gives 2.
     */
    private void onClick(int index) {
        _popuMenu.dismiss();
        _popuMenu = null;
        if (isEnabled(index)) {
            callback.apply(index);
        }
    }
    private void onClickView(int index) {
        _popuMenu.dismiss();
        _popuMenu = null;
        if (isEnabled(index)) {
            callback.apply(index);
        }
    }
}
