/*
 * An item shown with a label, an icon and an enabled state.
 */
package mobi.selvito.domain;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface LabelItem {

    String getLabel(Context context);

    Drawable getIcon(Context activity);

    boolean isEnabled();
}
