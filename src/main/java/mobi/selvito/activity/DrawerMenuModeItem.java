package mobi.selvito.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Adds no behaviour to TextView; all styling comes from layout attributes.
 */
public class DrawerMenuModeItem extends TextView {

   // this is the constructor called by the LayoutInflater
   public DrawerMenuModeItem(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

}
