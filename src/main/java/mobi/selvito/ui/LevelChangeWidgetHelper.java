/*
 * Turns a tapped position in a level list into a level change. The index picks a label, and the
 * label is matched back to a GameLevel among current's values. The change may be confirmed in a
 * dialog first, then it is stored in settings and reported to the caller's callback. The item,
 * label and color arrays are each rebuilt from current.getValues() on every call, so their indices
 * line up.
 */
package mobi.selvito.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.common.base.Function;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.activity.BaseActivity;
import mobi.selvito.domain.GameLevel;

public class LevelChangeWidgetHelper {
    
    Function<Integer, Void>  callback;
    private GameLevel                current;
    private BaseActivity             activity;
    private Function<Void, Boolean>  shouldPromptForChange;
    
    public LevelChangeWidgetHelper(final BaseActivity activity, final Function<GameLevel, Void> changeLevelCallback,
            final Function<Void, Boolean> shouldPromptForChange, final GameLevel current) {
        this.current = current;
        this.activity = activity;
        this.shouldPromptForChange = shouldPromptForChange;
        // Maps index i to getValues()[i]. For example, a tap on the second row looks up the second
        // level's label and applies whichever level matches it.
        callback = new Function<Integer, Void>() {
            
            // could use the clicked view position to change the level
            @Override
            public Void apply(Integer i) {
                LevelChangeWidgetHelper.this.changeLevel(getValues()[i],
                        changeLevelCallback);
                return null;
            }
        };
        
        refresh(current);
        
    }
    
    public void refresh(GameLevel level) {
        
    }
    
    public String[] getValues() {
        
        String[] values = new String[getItems().length];
        int count = 0;
        for (GameLevel level : getItems()) {
            // Labels are upper-cased here, but changeLevel compares with equalsIgnoreCase, so the
            // case change does not stop the match.
            values[count] = level.getLabel(activity).toUpperCase();
            count++;
        }
        return values;
    }
    
    public GameLevel[] getItems() {
        GameLevel[] items = new GameLevel[current.getValues().length];
        int count = 0;
        for (GameLevel level : current.getValues()) {
            items[count] = level;
            count++;
        }
        return items;
    }
    
    public String[] getColors() {
        
        String[] colors = new String[getItems().length];
        int count = 0;
        for (GameLevel level : getItems()) {
            colors[count] = level.getColor(activity);
            count++;
        }
        return colors;
    }
    
    public void changeLevel(String newVal, Function<GameLevel, Void> changeLevelCallback) {
        // Every level whose label matches is passed on, so two levels whose labels are equal
        // ignoring case would each trigger a change. If nothing matches, nothing happens.
        for (GameLevel level : current.getValues()) {
            if (newVal.equalsIgnoreCase(level.getLabel(activity))) {
                maybeChangeLevel(changeLevelCallback, level);
            }
        }
    }
    
    public void maybeChangeLevel(final Function<GameLevel, Void> changeLevelCallback, final GameLevel level) {
        // The predicate is called with null. If it returns true, an OK/Cancel dialog appears and
        // only OK applies the level; if false, the level is applied at once.
        if (shouldPromptForChange.apply(null)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            
            alert.setTitle(R.string.change_level_prompt);
            
            alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    changeLevel(changeLevelCallback, level);
                }
            });
            
            alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Canceled.
                }
            });
            
            alert.show();
        }
        else {
            changeLevel(changeLevelCallback, level);
        }
    }
    
    public void changeLevel(Function<GameLevel, Void> changeLevelCallback, GameLevel level) {
        // Stores the level's toString under current's property name before refresh and the
        // caller's callback run.
        D.getSettingsStorage().setStringProperty(current.getPropertyName(), level.toString());
        refresh(level);
        changeLevelCallback.apply(level);
    }
    
}
