/*
 * Ties each quiz kind to its app mode, its game model, adapter and activity classes, and the
 * settings key and default that switch it on. createModel and getAdapter build fresh instances by
 * reflection. Both swap in the translation classes when IMAGE_QUIZ is used on a word-only current
 * pack, so a model and its adapter come from the same kind. getEnabledValues lists, in declaration
 * order, the modes that are enabled both in settings and by their app mode.
 */
package mobi.selvito.domain;

import java.util.ArrayList;
import java.util.List;

import mobi.selvito.D;
import mobi.selvito.activity.QuizBaseActivity;
import mobi.selvito.activity.QuizImageActivity;
import mobi.selvito.activity.QuizTranslationActivity;
import mobi.selvito.activity.QuizWordActivity;
import mobi.selvito.quizz.QuizGameModelBase;
import mobi.selvito.quizz.QuizGameModelImages;
import mobi.selvito.quizz.QuizGameModelTranslation;
import mobi.selvito.quizz.QuizGameModelWords;
import mobi.selvito.quizz.QuizzAdapterBase;
import mobi.selvito.quizz.QuizzAdapterImages;
import mobi.selvito.quizz.QuizzAdapterTranslations;
import mobi.selvito.quizz.QuizzAdapterWords;
import mobi.selvito.settings.SettingsStorage;

public enum QuizMode {

    IMAGE_QUIZ(AppMode.IMAGE_QUIZ, QuizGameModelImages.class, QuizzAdapterImages.class, QuizImageActivity.class, SettingsStorage.QUIZ_MIX_IMAGES, SettingsStorage.QUIZ_MIX_IMAGES_DEFAULT),
    WORD_QUIZ(AppMode.WORD_QUIZ, QuizGameModelWords.class, QuizzAdapterWords.class, QuizWordActivity.class, SettingsStorage.QUIZ_MIX_WORDS, SettingsStorage.QUIZ_MIX_WORDS_DEFAULT),
    TRANSLATION_QUIZ(AppMode.TRANSLATION_QUIZ, QuizGameModelTranslation.class, QuizzAdapterTranslations.class, QuizTranslationActivity.class, SettingsStorage.QUIZ_MIX_TRANSLATIONS, SettingsStorage.QUIZ_MIX_TRANSLATIONS_DEFAULT);

    private Class<? extends QuizzAdapterBase> adapter;
    private Class<? extends QuizGameModelBase> model;
    private Class<? extends QuizBaseActivity> activity;
    private AppMode mode;
    /**
     * Settings key whose boolean value getEnabledValues reads, with propertyDefaultValue as the
     * fallback.
     */
    String propertyKey;
    boolean propertyDefaultValue;

    public String getPropertyKey() {
        return propertyKey;
    }

    public boolean isPropertyDefaultValue() {
        return propertyDefaultValue;
    }

    public Class<? extends QuizzAdapterBase> getAdapter() {
        return adapter;
    }

    public Class<? extends QuizGameModelBase> getModel() {
        return model;
    }

    public Class<? extends QuizBaseActivity> getActivity() {
        return activity;
    }

    public AppMode getMode() {
        return mode;
    }

    /**
     * Arguments come in the order mode, model, adapter, activity, property key, default, and the
     * constants above pass them in that order.
     */
    QuizMode(AppMode mode, Class<? extends QuizGameModelBase> model, Class<? extends QuizzAdapterBase> adapter, Class<? extends QuizBaseActivity> activity, String propertyKey, boolean propertyDefaultValue) {
        this.adapter = adapter;
        this.model = model;
        this.activity = activity;
        this.mode = mode;
        this.propertyKey = propertyKey;
        this.propertyDefaultValue = propertyDefaultValue;
    }

    public QuizGameModelBase createModel(GameLevel level, int maxCads, QuizBaseActivity activity, BaseCardsModel cards) {
        QuizGameModelBase result;
        try {
            if (shouldDoTranslationQuizInstead()) {
                // Class.forName on a class's own name resolves that same class; newInstance needs
                // a public no-argument constructor, and any failure is rethrown as a
                // RuntimeException.
                result = (QuizGameModelBase) Class.forName(QuizGameModelTranslation.class.getName()).newInstance();
            } else {
                result = (QuizGameModelBase) Class.forName(model.getName()).newInstance();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        result.setActivity(activity);
        result.setGameLocality(D.getSettings().getTargetLocality());
        result.setSize(level);
        result.maxcards = maxCads;
        result.model = cards;
        return result;
    }

    public QuizzAdapterBase getAdapter(QuizGameModelBase quizModel, QuizBaseActivity activity) {
        QuizzAdapterBase result;
        try {
            if (shouldDoTranslationQuizInstead()) {
                result = (QuizzAdapterBase) Class.forName(QuizzAdapterTranslations.class.getName()).newInstance();
            } else {
                result = (QuizzAdapterBase) Class.forName(adapter.getName()).newInstance();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        result.setActivity(activity);
        result.setModel(quizModel);
        return result;
    }

    private boolean shouldDoTranslationQuizInstead() {
        // Reads the current pack on every call, so createModel and getAdapter pick matching
        // classes only if the current pack does not change between the two calls.
        return D.getAppState().getCurrentPack().isWordOnly() && this == IMAGE_QUIZ;
    }

    public static List<QuizMode> getEnabledValues() {
        List<QuizMode> result = new ArrayList<QuizMode>();
        for (QuizMode m : QuizMode.values()) {
            // Uses this mode's own default as the fallback value for the stored boolean.
            boolean isEnabled = D.getSettingsStorage().getBooleanProperty(m.getPropertyKey(), m.isPropertyDefaultValue());

            // Both checks must pass; for example WORD_QUIZ switched on in settings still drops out
            // if its AppMode is not currently enabled.
            if (isEnabled(m) && isEnabled) result.add(m);
        }
        return result;
    }

    public static boolean isEnabled(QuizMode quizMode) {
        // Delegates to the AppMode only, without the quiz mix setting that getEnabledValues also
        // checks.
        return quizMode.mode.isCurrentlyEnabled();
    }

}
