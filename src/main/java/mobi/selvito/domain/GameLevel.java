/*
 * A labelled game level that also gives a colour string, a property name and arrays of levels.
 */
package mobi.selvito.domain;

import android.app.Activity;

public interface GameLevel extends LabelItem {

    String getColor(Activity activity);

    public GameLevel[] getDrawables();

    public GameLevel[] getValues();

    public String getPropertyName();
}
