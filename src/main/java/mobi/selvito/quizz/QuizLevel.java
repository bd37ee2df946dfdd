/*
 * Defines the quiz levels. Each level fixes grid columns and rows plus label, icon and color
 * resources, and getCardCount multiplies rows by columns. isEnabled returns false only for the
 * level currently saved in settings.
 */
package mobi.selvito.quizz;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.domain.GameLevel;
import mobi.selvito.settings.SettingsStorage;

/***
 * Levels semantics change whether it is quizz or word quizz
 * 
 */
public enum QuizLevel implements GameLevel {

    /**
     * Columns by rows: EASY 3x1 = 3 cards, STANDARD 3x2 = 6, HARD 4x3 = 12.
     */
    EASY(3, 1, R.string.Easy, R.drawable.level_easy,
            Constants.COLOR_EASY), STANDARD(3, 2, R.string.Standard, R.drawable.level_standard,
            Constants.COLOR_HARD), HARD(4, 3, R.string.Hard, R.drawable.level_hard, Constants.COLOR_HARD);

    int w, h;
    int resourceId;
    int iconId;
    int color;

    QuizLevel(final int w, final int h, final int resourceId, final int iconId, final int color) {
        this.w = w;
        this.h = h;
        this.resourceId = resourceId;
        this.iconId = iconId;
        this.color = color;
    }

    public int getColumns() {
        return w;
    }

    public int getRows() {
        return h;
    }

    @Override
    public String getLabel(final Context activity) {
        // The label is upper-cased for display.
        return activity.getResources().getString(resourceId).toUpperCase();
    }

    @Override
    public String getColor(Activity activity) {
        // The color field is a string resource, so the color is returned as text.
        return activity.getResources().getString(color);
    }

    public int getCardCount() {
        return getRows() * getColumns();
    }

    @Override
    public GameLevel[] getValues() {
        return values();
    }

    @Override
    public String getPropertyName() {
        return SettingsStorage.QUIZLEVEL;

    }

    @Override
    public boolean isEnabled() {
        // The active level reads as disabled, so it is not offered again.
        return !D.getSettings().getQuizLevel().equals(this);
    }

    public int getCardCountForWordQuiz() {
        // Twice the column count, e.g. 8 on HARD.
        return w * 2;
    }

    public boolean isHard() {
        return this == QuizLevel.HARD;
    }

    public boolean isEasy() {
        return this == QuizLevel.EASY;
    }

    @Override
    public Drawable getIcon(Context activity) {
        return activity.getResources().getDrawable(this.iconId);
    }

    @Override
    public GameLevel[] getDrawables() {
        return values();
    }

}
