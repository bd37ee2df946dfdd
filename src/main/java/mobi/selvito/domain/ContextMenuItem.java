/*
 * Lists the context menu entries. Each one pairs a string resource for its label with three icon
 * drawable ids, exposed as black, white and gray variants. getLabel resolves the string through
 * the given Context and uppercases it, and getIconId returns the black variant.
 */
package mobi.selvito.domain;

import android.content.Context;
import android.graphics.drawable.Drawable;

import mobi.selvito.R;

public enum ContextMenuItem implements NavigationItem {
    FLAG(R.string.Report_Bad_Word, R.drawable.finish_flag_, R.drawable.finish_flag_, R.drawable.finish_flag_),
    SETTINGS(R.string.Settings, R.drawable.gear, R.drawable.gear_white, R.drawable.settings_gray), FEEDBACK(R.string.Rate_app, R.drawable.star_black, R.drawable.star_white, R.drawable.rate_gray),
    LOGIN(R.string.Facebook_Login, R.drawable.facebook_blue, R.drawable.facebook_white, R.drawable.facebook_gray),
    LOGOUT(R.string.Facebook_Logout, R.drawable.facebook_blue, R.drawable.facebook_white, R.drawable.facebook_gray),
    SELECT_PACK(R.string.Change_Pack, R.drawable.home_white,
            R.drawable.cards, R.drawable.change_pack_gray);

    private int label;
    private int iconIdBlack;
    private int iconIdWhite;
    private int iconIdGray;

    /**
     * The second argument is stored as the black icon id.
     */
    private ContextMenuItem(int label, int iconId, int iconIdWhite, int iconIdGray) {
        this.label = label;
        this.iconIdBlack = iconId;
        this.iconIdWhite = iconIdWhite;
        this.iconIdGray = iconIdGray;
    }

    @Override
    public String getLabel(Context context) {
        // toUpperCase uses the default locale, so the label follows that locale's casing rules.
        return context.getResources().getString(label).toUpperCase();
    }

    @Override
    public int getIconId() {
        return iconIdBlack;
    }

    public boolean isEnabled() {
        // Every item reports itself as enabled.
        return true;
    }

    public int getIconIdWhite() {
        return iconIdWhite;
    }

    public int getIconIdGray() {
        return iconIdGray;
    }

    public Drawable getIcon(Context activity) {
        return null;
    }

}
