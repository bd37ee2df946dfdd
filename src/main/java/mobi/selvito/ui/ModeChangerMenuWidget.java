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
                        D.getAppState().getCardsModelFromCurrentPack().reset();
                        final String s = getValues()[i].getLabel(activity);

                        D.getNavigator().navigateByKey(s, activity);
                        return null;
                    }
                });
        image.setImageResource(mode.getIconIdGray());
        
    }
    
    private NavigationItem[] getValues() {
        NavigationItem[] a = new NavigationItem[AppMode.values().length];
        int count = 0;
        for (AppMode s : AppMode.values()) {
            a[count] = s;
            count++;
        }
        return a;
    }
    
}
