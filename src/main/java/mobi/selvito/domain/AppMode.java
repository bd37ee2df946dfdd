/*
 * Describes each play mode as an enum constant bundling its label and score string resources,
 * three icon variants, the activity class that runs it and the config key that can switch it off.
 * isAvailableInThisApp checks only the fixed app configuration. isCurrentlyEnabled adds checks on
 * the current pack, the language settings and the played-pack count, all read through D. The
 * static gameSteps list fixes the play order, which differs from declaration order, and
 * getNextGameStep and getNextQuizStep walk it. When at most one quiz mode is available, quiz modes
 * show a generic quiz title and a gray star icon instead of their own.
 */
package mobi.selvito.domain;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.activity.AlphabetActivity;
import mobi.selvito.activity.BaseActivity;
import mobi.selvito.activity.BingoActivity;
import mobi.selvito.activity.MemoryGameActivity;
import mobi.selvito.activity.PackReviewActivity;
import mobi.selvito.activity.PackViewerActivity;
import mobi.selvito.activity.PhrasebookActivity;
import mobi.selvito.activity.QuizImageActivity;
import mobi.selvito.activity.QuizMixActivity;
import mobi.selvito.activity.QuizMixAllPacksActivity;
import mobi.selvito.activity.QuizTranslationActivity;
import mobi.selvito.activity.QuizWordActivity;
import mobi.selvito.activity.WordBubblesActivity;

/**
 * mobi.selvito.domain.AppState mode. all values
 */
public enum AppMode implements NavigationItem {

    /**
     * The eighth argument is a string resource id for every constant except PHRASEBOOK, which
     * passes 0; constants built with the eight-argument constructor get showInMenu set to true.
     */
    PHRASEBOOK(R.string.Phrasebook_Mode, R.drawable.book_white, R.drawable.book_black, R.drawable.phrasebook_black, PhrasebookActivity.class, R.string.play_mode_enabled_PHRASEBOOK, R.array.packfinish_viewer, 0), //
    LEARN(R.string.Learn_Mode, R.drawable.book_white, R.drawable.book_black, R.drawable.flash_cards_gray, PackViewerActivity.class, R.string.play_mode_enabled_LEARN, R.array.packfinish_viewer, R.string.Learn_Mode), //
    REVIEW(R.string.Review_Mode, R.drawable.book_white, R.drawable.book_black, R.drawable.window_layout_gray, PackReviewActivity.class, R.string.play_mode_enabled_REVIEW, R.array.packfinish_reviewer, R.string.next_review), //
    BINGO(R.string.Bingo, R.drawable.book_white, R.drawable.book_black, R.drawable.gantt_chart_gray, BingoActivity.class, R.string.play_mode_enabled_BINGO, R.array.packfinish_bingo, R.string.next_bingo), //
    WORDBUBBLE(R.string.Word_Bubbles, R.drawable.book_white, R.drawable.book_black, R.drawable.speech_bubble_gray, WordBubblesActivity.class, R.string.play_mode_enabled_WORDBUBBLES, R.array.packfinish_wordbubbles, R.string.next_wordbubbles), //
    IMAGE_QUIZ(R.string.Image_Quiz, R.drawable.star_white, R.drawable.star, R.drawable.star_gray, QuizImageActivity.class, R.string.play_mode_enabled_IMAGE_QUIZ, R.array.packfinish_quiz, R.string.packfinish_next_viewer), //
    WORD_QUIZ(R.string.Word_Quiz, R.drawable.word, R.drawable.star, R.drawable.word_gray, QuizWordActivity.class, R.string.play_mode_enabled_WORD_QUIZ, R.array.packfinish_quiz, R.string.packfinish_quiz1, true), //
    TRANSLATION_QUIZ(R.string.Translation_Quiz, R.drawable.geography_48, R.drawable.star, R.drawable.geography_gray, QuizTranslationActivity.class, R.string.play_mode_enabled_TRANSLATION_QUIZ, R.array.packfinish_quiz, R.string.packfinish_quiz2), //
    MIXED_QUIZ(R.string.Mixed_Quiz, R.drawable.star_white, R.drawable.star, R.drawable.star_gray, QuizMixActivity.class, R.string.play_mode_enabled_MIXED_QUIZ, R.array.packfinish_quiz, R.string.packfinish_gotomix, true), //
    MULTI_QUIZ(R.string.Multi_Quiz, R.drawable.star_white, R.drawable.star, R.drawable.star_gray, QuizMixAllPacksActivity.class, R.string.play_mode_enabled_MULTI_QUIZ, R.array.packfinish_quiz, R.string.packfinish_gotomulti, true), //
    MEMORY(R.string.Memory_Game, R.drawable.brain_white, R.drawable.brain, R.drawable.brain_gray, MemoryGameActivity.class, R.string.play_mode_enabled_MEMORY, R.array.packfinish_memory, R.string.packfinish_next_letters), //
    ALPHA(R.string.Shuffled_ABC, R.drawable.abc_white, R.drawable.abc_black, R.drawable.abc_gray, AlphabetActivity.class, R.string.play_mode_enabled_ALPHA, R.array.packfinish_letters, R.string.packfinish_next_quiz);

    /**
     * Membership in this array is what isQuizType tests; getQuizModes hands out this same array,
     * so writing into it changes which modes count as quizzes.
     */
    private static AppMode[] quizModes = new AppMode[]{IMAGE_QUIZ, WORD_QUIZ, TRANSLATION_QUIZ, MIXED_QUIZ, MULTI_QUIZ};
    /**
     * Play order used by getValues, getNextGameStep and getNextQuizStep; it holds all twelve
     * constants but not in declaration order, e.g. IMAGE_QUIZ follows REVIEW here and BINGO
     * follows TRANSLATION_QUIZ.
     */
    private static LinkedList<AppMode> gameSteps = new LinkedList<AppMode>();

    static {
        gameSteps.add(PHRASEBOOK);
        gameSteps.add(LEARN);
        gameSteps.add(REVIEW);
        gameSteps.add(IMAGE_QUIZ);
        gameSteps.add(WORD_QUIZ);
        gameSteps.add(TRANSLATION_QUIZ);
        gameSteps.add(BINGO);
        gameSteps.add(WORDBUBBLE);
        gameSteps.add(MIXED_QUIZ);
        gameSteps.add(ALPHA);
        gameSteps.add(MEMORY);
        gameSteps.add(MULTI_QUIZ);
    }

    /**
     * String resource for the mode's own label, which getLabel uses unless the single-quiz title
     * replaces it.
     */
    private int resourceId;

    private int iconIdWhite;

    private int iconIdBlack;

    private int iconIdGray;

    private Class<? extends BaseActivity> myTargetActivity;

    /**
     * Resource id used as the key of the app-definition boolean that can turn this mode off; see
     * isModeEnabledByAppDefinition.
     */
    private int enabledProperty;

    private int scoreTitleProperty;

    private int scoreIncomingStringProperty;

    /**
     * Package-private and non-final; isAvailableInThisApp requires it to be true.
     */
    boolean showInMenu;

    /**
     * Delegates with showInMenu set to true.
     */
    AppMode(final int resourceId, final int iconIdWhite, final int iconIdBlack, final int iconIdGrey, final Class<? extends BaseActivity> myTargetActivity, final int enabledProperty, final int scoreTitleProperty,
            final int scoreIncomingStringProperty) {
        this(resourceId, iconIdWhite, iconIdBlack, iconIdGrey, myTargetActivity, enabledProperty, scoreTitleProperty, scoreIncomingStringProperty, true);
    }

    AppMode(final int resourceId, final int iconIdWhite, final int iconIdBlack, final int iconIdGrey, final Class<? extends BaseActivity> myTargetActivity, final int enabledProperty, final int scoreTitleProperty,
            final int scoreIncomingStringProperty,
            final boolean showInMenu) {
        this.resourceId = resourceId;
        this.iconIdWhite = iconIdWhite;
        this.iconIdBlack = iconIdBlack;
        this.myTargetActivity = myTargetActivity;
        this.showInMenu = showInMenu;
        setEnabledProperty(enabledProperty);
        this.scoreTitleProperty = scoreTitleProperty;
        this.scoreIncomingStringProperty = scoreIncomingStringProperty;
        this.iconIdGray = iconIdGrey;
    }

    /**
     * Identity scan over the five entries of quizModes.
     */
    public boolean isQuizType() {
        for (final AppMode mode : quizModes) {
            if (mode == this) {
                return true;
            }
        }
        return false;
    }

    public static AppMode[] getQuizModes() {
        return quizModes;
    }

    /**
     * Checks the mode stored in the app state, not the constant it is called through.
     */
    public static boolean isWordQuizMode() {
        return D.getAppState().getMode() == WORD_QUIZ;
    }

    @Override
    public int getIconId() {
        return iconIdBlack;
    }

    @Override
    public int getIconIdWhite() {
        return iconIdWhite;
    }

    @Override
    public int getIconIdGray() {
        // When this is the only available quiz, the shared gray star replaces the mode's own gray
        // icon, so WORD_QUIZ would show star_gray instead of word_gray.
        return isTheOnlyQuiz() ? R.drawable.star_gray : iconIdGray;
    }

    @Override
    public boolean isEnabled() {
        // True only for the mode currently stored in the app state; this does not consult
        // isCurrentlyEnabled.
        return D.getAppState().getMode().equals(this);
    }

    public boolean isRunning() {
        // Compares the exact class of the current activity, so a subclass of the target activity
        // does not count as running.
        return D.getAppState().getCurrentActivity().getClass().equals(myTargetActivity);
    }

    @Override
    public String getLabel(Context activity) {
        // Labels are upper-cased with String.toUpperCase(), which follows the default locale; in
        // the single-quiz case the shared Quiz_Title string replaces the mode's own label.
        return isTheOnlyQuiz() ? activity.getResources().getString(R.string.Quiz_Title).toUpperCase() : activity.getResources().getString(this.resourceId).toUpperCase();
    }

    /**
     * Non-quiz modes always get false. For a quiz mode it counts quiz modes available in this app
     * configuration, itself included: if the config leaves only IMAGE_QUIZ on, the count is 1 and
     * the result is true. A count of 0 also gives true.
     */
    private boolean isTheOnlyQuiz() {
        boolean result = false;
        if (isQuizType()) {
            int counter = 0;
            for (final AppMode mode : AppMode.values()) {
                if (mode.isAvailableInThisApp() && mode.isQuizType()) {
                    counter++;
                }
            }
            result = counter <= 1;
        }
        return result;
    }

    /**
     * Matches against getLabel output, which is upper-cased and may be the shared quiz title, so
     * the key must be in that form; returns the first match in declaration order, or null.
     */
    public static AppMode getByLabel(final String key, final Context activity) {
        for (final AppMode mode : AppMode.values()) {
            if (mode.getLabel(activity).equals(key)) {
                return mode;
            }
        }
        return null;
    }

    public String getTitleWithLineBreak(final Activity activity) {
        // replaceAll takes a regex, here a single space, so "WORD QUIZ" becomes "WORD" and "QUIZ"
        // on two lines.
        return getLabel(activity).replaceAll(" ", "\n");
    }

    /**
     * Walks declaration order, not gameSteps order, and applies the full pack-dependent check, so
     * the result changes with the current pack and settings.
     */
    public static List<AppMode> getEnabledMenuValues() {
        final List<AppMode> result = new ArrayList<AppMode>();
        for (final AppMode mode : AppMode.values()) {
            if (mode.isCurrentlyEnabled()) {
                result.add(mode);
            }
        }
        return result;
    }

    /**
     * Any one reason is enough: no current pack, WORD_QUIZ on a word-only pack, or
     * TRANSLATION_QUIZ while both languages are the same.
     */
    public boolean isTemporaralyDisabled() {
        return hasNoPack() || isWordOnlyPackWithGameRequiringImages() || requires2DifferentLanguages();
    }

    private boolean hasNoPack() {
        return D.getAppState().getCurrentPack() == null;
    }

    /**
     * Needs both an app with two languages and settings whose localities differ.
     */
    private static boolean has2DifferentLanguages() {
        return D.getAppDefinition().has2Languages() && D.getSettings().areLocalitiesDifferent();
    }

    /**
     * Depends only on app configuration, not on the current pack; isCurrentlyEnabled builds on it.
     */
    public boolean isAvailableInThisApp() {
        return showInMenu && isModeEnabledByAppDefinition() && hasApp2LanguagesWhenNecessary();
    }

    /**
     * Expects a current pack, since isDisabledByPack and the TRANSLATION_QUIZ branch read it
     * without a null check.
     */
    public boolean isCurrentlyEnabled() {
        boolean result = false;
        if (isAvailableInThisApp() && !isDisabledByPack()) {
            // TRANSLATION_QUIZ has its own rule: the two languages must differ and the pack must
            // not be an alphabet pack.
            if (this == TRANSLATION_QUIZ) {
                result = has2DifferentLanguages() && !D.getAppState().getCurrentPack().isAnyAlphabetPack();
            } else if (!isWordOnlyPackWithGameRequiringImages() && !isMultiQuizAndHasNOtPlayedManyPakcs()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The pack's own list of disabled modes, compared by identity.
     */
    private boolean isDisabledByPack() {
        for (final AppMode mode : D.getAppState().getCurrentPack().getDisabledModes()) {
            if (mode == this) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only TRANSLATION_QUIZ needs a two-language app; every other mode passes.
     */
    private boolean hasApp2LanguagesWhenNecessary() {
        return this == TRANSLATION_QUIZ ? D.getAppDefinition().has2Languages() : true;
    }

    private boolean isMultiQuizAndHasNOtPlayedManyPakcs() {
        // With 2 played packs this is true and MULTI_QUIZ stays disabled; from 3 on it is false.
        return this == MULTI_QUIZ && D.getAppState().getPlayedPacksCount() < 3;
    }

    public boolean isWordOnlyPackWithGameRequiringImages() {
        // The null check lets this run without a pack, unlike isCurrentlyEnabled; with no pack it
        // returns false.
        return isQuizRequiringImages() && D.getAppState().getCurrentPack() != null && D.getAppState().getCurrentPack().isWordOnly();
    }

    public boolean isQuizRequiringImages() {
        // Only WORD_QUIZ counts here.
        return this == WORD_QUIZ;
    }

    public boolean requires2DifferentLanguages() {
        return this == TRANSLATION_QUIZ && has2SameLanguages();
    }

    private boolean has2SameLanguages() {
        // True only when the app has two languages, the native-locality setting is on and the
        // localities are equal; with that setting off TRANSLATION_QUIZ is not reported as disabled
        // for this reason.
        return D.getAppDefinition().has2Languages() && D.getSettings().isLocalityNativeOn() && !D.getSettings().areLocalitiesDifferent();
    }

    /**
     * Keeps gameSteps order and filters only by app configuration, so modes a pack would exclude
     * still appear.
     */
    public static List<AppMode> getValues() {
        final List<AppMode> result = new ArrayList<AppMode>();
        for (final AppMode mode : gameSteps) {
            if (mode.isAvailableInThisApp()) {
                result.add(mode);
            }
        }
        return result;
    }

    /**
     * One iterator is shared: the loop stops on this mode and findNext resumes at the element
     * after it. From TRANSLATION_QUIZ the candidates are BINGO, WORDBUBBLE, MIXED_QUIZ, ALPHA,
     * MEMORY, MULTI_QUIZ; the first currently enabled one wins. From MULTI_QUIZ, the last step,
     * the result is null.
     */
    public AppMode getNextGameStep() {
        final Iterator<AppMode> i = gameSteps.iterator();
        while (i.hasNext()) {
            final AppMode step = i.next();
            if (step == this) {
                return findNext(i);
            }
        }
        throw new RuntimeException("getNextGameStep " + D.getAppState().getMode());
    }

    /**
     * Same walk as getNextGameStep but skips non-quiz steps; from REVIEW it tries IMAGE_QUIZ,
     * WORD_QUIZ, TRANSLATION_QUIZ, MIXED_QUIZ, then MULTI_QUIZ, returning null if none is enabled.
     */
    public AppMode getNextQuizStep() {
        final Iterator<AppMode> i = gameSteps.iterator();
        while (i.hasNext()) {
            final AppMode step = i.next();
            if (step == this) {
                return findNextQuiz(i);
            }
        }
        throw new RuntimeException("getNextGameStep " + D.getAppState().getMode());
    }

    /**
     * Consumes the caller's iterator from its current position rather than restarting at the head.
     */
    private static AppMode findNext(final Iterator<AppMode> i) {
        while (i.hasNext()) {
            final AppMode step = i.next();
            if (step.isCurrentlyEnabled()) {
                return step;
            }
        }
        return null;
    }

    private static AppMode findNextQuiz(final Iterator<AppMode> i) {
        while (i.hasNext()) {
            final AppMode step = i.next();
            if (step.isCurrentlyEnabled() && step.isQuizType()) {
                return step;
            }
        }
        return null;
    }

    private boolean isModeEnabledByAppDefinition() {
        // A missing config entry counts as true, so a mode is on unless the app definition turns
        // it off.
        return D.getAppDefinition().getConfigDefaultPropertyBoolean(getEnabledProperty(), true);
    }

    public int getScoreTitleProperty() {
        return scoreTitleProperty;
    }

    /**
     * Enum constants are shared by the whole process, so this setter changes the value for every
     * user of the mode.
     */
    public void setScoreTitleProperty(final int scoreTitleProperty) {
        this.scoreTitleProperty = scoreTitleProperty;
    }

    public int getScoreIncomingStringProperty() {
        return scoreIncomingStringProperty;
    }

    /**
     * Like the other setters, this changes the value for every user of the constant.
     */
    public void setScoreIncomingStringProperty(final int scoreIncomingStringProperty) {
        this.scoreIncomingStringProperty = scoreIncomingStringProperty;
    }

    public Class<? extends BaseActivity> getMyActivity() {
        return myTargetActivity;
    }

    public int getEnabledProperty() {
        return enabledProperty;
    }

    public void setEnabledProperty(final int enabledProperty) {
        this.enabledProperty = enabledProperty;
    }

    @Override
    public Drawable getIcon(final Context activity) {
        return null;
    }
}
