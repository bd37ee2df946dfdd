/*
 * Makes an image view into a menu of every AppMode and shows the current mode's gray icon on it. A
 * tap resets the current pack's card model and navigates by the chosen mode's label.
 */
package mobi.selvito.ui;

import android.widget.ImageView;

import com.google.common.base.Function;

import mobi.selvito.D;
import mobi.selvito.activity.BaseActivity;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.NavigationItem;

public class ModeChangerMenuWidget {
    
    private AppMode mode;
    
    public ModeChangerMenuWidget(final int currentModeImage, final BaseActivity activity, AppMode mode) {
        
        this.mode = mode;
        final ImageView image = (ImageView) activity.findViewById(currentModeImage);
        @SuppressWarnings("unused")
        final IconLabelPopupDropDown container = new IconLabelPopupDropDown(currentModeImage, activity, getValues(),
                new Function<Integer, Void>() {
                    
                    // navigate to the mode at the clicked position
                    @Override
                    public Void apply(Integer i) {
                        // Runs only for enabled entries, since IconLabelPopupDropDown checks
                        // isEnabled first. The reset happens before navigation starts.
                        D.getAppState().getCardsModelFromCurrentPack().reset();
                        final String label = getValues()[i].getLabel(activity);

                        D.getNavigator().navigateByKey(label, activity);
                        return null;
                    }
                });
        image.setImageResource(mode.getIconIdGray());
        
    }
    
    private NavigationItem[] getValues() {
        // AppMode.values() follows declaration order, so the i-th popup row and getValues()[i] in
        // the callback name the same mode.
        NavigationItem[] values = new NavigationItem[AppMode.values().length];
        int count = 0;
        for (AppMode appMode : AppMode.values()) {
            values[count] = appMode;
            count++;
        }
        return values;
    }
    
}
