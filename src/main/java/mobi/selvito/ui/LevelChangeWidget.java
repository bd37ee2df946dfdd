/*
 * Wires a level-picking drop-down to an anchor, given either as a view or as a view id. It builds
 * a LevelChangeWidgetHelper for the selection logic and a LabelItemListPopupDropDown over the
 * helper's levels and index callback.
 */
package mobi.selvito.ui;

import android.view.View;

import com.google.common.base.Function;

import mobi.selvito.activity.BaseActivity;
import mobi.selvito.domain.GameLevel;

public class LevelChangeWidget {
    
    private Function<Integer, Void>  callback;
    
    public LevelChangeWidget(View anchor, final BaseActivity activity, final Function<GameLevel, Void> changeLevelCallback,
            final Function<Void, Boolean> shouldPromptForChange, final GameLevel current) {
        
        // The helper turns a tapped index into a GameLevel and may ask for confirmation before
        // applying it.
        LevelChangeWidgetHelper levelChangeWidgetHelper = new LevelChangeWidgetHelper(activity,changeLevelCallback,shouldPromptForChange,current);
       
        
       // Not stored in any field; constructing it is the only thing this constructor does with it.
       @SuppressWarnings("unused")
        LabelItemListPopupDropDown container = new LabelItemListPopupDropDown(anchor,activity,  levelChangeWidgetHelper.getItems(),levelChangeWidgetHelper.callback);
    }
    
    public LevelChangeWidget(int anchorId, final BaseActivity activity, final Function<GameLevel, Void> changeLevelCallback,
            final Function<Void, Boolean> shouldPromptForChange, final GameLevel current) {
        
        LevelChangeWidgetHelper levelChangeWidgetHelper = new LevelChangeWidgetHelper(activity,changeLevelCallback,shouldPromptForChange,current);
       
        
       @SuppressWarnings("unused")
        LabelItemListPopupDropDown container = new LabelItemListPopupDropDown(anchorId,activity,  levelChangeWidgetHelper.getItems(),levelChangeWidgetHelper.callback);
    }
    
}
