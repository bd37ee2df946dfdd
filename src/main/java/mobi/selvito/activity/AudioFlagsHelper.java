/*
 * Connects two flag image views and up to three text labels on a card screen to a card's audio and
 * text. setupBottomFlags must run first: it stores the view ids that every getter later resolves
 * through the activity, and it installs the flag click handlers. A flag click reads the current
 * card of the current pack, then plays its audio through the QueuedSoundPlayer, refreshes the main
 * and romanised labels, or both. The target locality is treated as the first language and the
 * native locality as the second. Text changes are posted to the UI thread with runOnUiThread.
 * Sound plays only when audio is on, the current activity is a CardsBaseActivity, this activity is
 * in front and the card belongs to the current pack.
 */
package mobi.selvito.activity;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Function;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.domain.Card;
import mobi.selvito.domain.CardsModel;
import mobi.selvito.domain.Locality;
import mobi.selvito.settings.Settings;
import mobi.selvito.ui.QueuedSoundPlayer;
import mobi.selvito.util.LanguageUtils;
import mobi.selvito.util.StringUtil;
import mobi.selvito.util.TextUtils;

public class AudioFlagsHelper {

    protected int flag1Id;
    protected int flag2Id;
    protected int flagRowId;
    protected int labelId;
    protected BaseActivity activity;
    protected QueuedSoundPlayer _player;
    private int nativeLabel;
    protected int romanisedLabel;

    /**
     * Until this runs every id field is 0, so the view getters find nothing. Long-click language
     * switching is wired separately from the click handlers, so an app whose languages can change
     * still gets it when the native language is silent. callBackForLanguageChanges is handed to
     * LanguageUtils and runs when the language changes.
     */
    public void setupBottomFlags(final int flag1, final int flag2, final int label, int flagRow,
                                 Function<Void, Void> callBackForLanguageChanges, int romanisedLabel, int nativeLabel) {
        this.flag1Id = flag1;
        this.flag2Id = flag2;
        this.labelId = label;
        this.romanisedLabel = romanisedLabel;
        this.nativeLabel = nativeLabel;
        this.flagRowId = flagRow;
        // Flag click handlers are installed only for two-language apps whose native language has
        // sound.
        if (D.getAppDefinition().has2Languages() &&
                !D.getAppDefinition().isNativeLanguageSilent()) {
            setupflags(flag1, flag2, label);
        }


        if (D.getAppDefinition().has2LanguagesThatCanBeChanged()) {
            LanguageUtils utils = new LanguageUtils(activity, flag1, flag2);
            utils.setLanguageButtonLongClickLIsteners();
            utils.setOnChangeCallBack(callBackForLanguageChanges);
        }


    }

    public int getFlag1Id() {
        return flag1Id;
    }

    public int getFlag2Id() {
        return flag2Id;
    }

    public int getLabelId() {
        return labelId;
    }


    public AudioFlagsHelper(BaseActivity activity, QueuedSoundPlayer _player) {
        this.activity = activity;
        this._player = _player;
    }

    protected int getFlagRowId() {
        return flagRowId;
    }

    protected TextView getLabel() {
        return (TextView) activity.findViewById(labelId);
    }

    protected TextView getRomanisedCardLabel() {
        return (TextView) activity.findViewById(romanisedLabel);
    }

    protected TextView getNativeLabel() {
        return (TextView) activity.findViewById(nativeLabel);
    }


    protected ImageView getFlag1() {
        return (ImageView) activity.findViewById(flag1Id);
    }

    protected ImageView getFlag2() {
        return (ImageView) activity.findViewById(flag2Id);
    }

    private CardsModel getCurrentPackCardsModel() {
        return D.getAppState().getCardsModelFromCurrentPack();
    }

    /**
     * Plays at once with no replay if the player is busy, and the player is given atPlay. Unlike
     * the one-argument overload, this does not first check whether the target locality has audio.
     */
    public void playCardSoundWithFirstLanguage(Card card, Runnable atPlay) {
        playCardSound(this.getFirstLanguage(),
                card, 0, atPlay, false, 0);
    }

    public void playCardSoundWithWithSecondLanguage(Card card, Runnable atPlay) {
        playCardSound(this.getSecondLanguage(),
                card, 0, atPlay, false, 0);
    }

    /**
     * Checks only the target locality here; the remaining gates are in playCardSound(String, ...).
     */
    public void playCardSoundWithFirstLanguage(Card card) {
        if (D.getSettings().getTargetLocality().isAudio())
            playCardSound(this.getFirstLanguage(), card);
    }


    public void playCardSoundWithSecondLanguage(Card card) {
        playCardSound(this.getSecondLanguage(), card);
    }


    /**
     * When target audio can play, the text refresh runs as the player's atPlay callback so the
     * text appears with the sound. Otherwise the text is refreshed at once.
     */
    void playCardSoundWithFirstLanguageWithTextRefresh(final Card card) {
        if (isAudioForLanguage1()) {
            playCardSoundWithFirstLanguage(card, new Runnable() {
                @Override
                public void run() {
                    refreshLanguage1Text(card);
                }
            });
        } else
            refreshLanguage1Text(card);

    }

    /**
     * Clears the romanised label first, then picks the main text by the first matching case.
     * Single-note cards get an empty label. A single alphabet character shows its romanisation. A
     * samples pack shows native text plus romanisation, unless the card is a between-letter card.
     * An alphabet-numbers pack shows the romanisation. A word-only pack shows the native language.
     * Any other pack shows the target language.
     */
    private void refreshLanguage1Text(Card card) {
        Locality targetLoc = D.getSettings().getTargetLocality();
        this.setRomanisedTextInUiThreadFinal("");
        if (!card.isSingleNoteCard()) {
            if (card.isSingleCharacterInOneOfAlphabetPacks()) {
                setTextForSinleAlpahbetCharacter(card, targetLoc);
            } else if (D.getAppState().getCurrentPack().isSamplesType() && !card.isBetweenLetter()) {
                setTextForAlphabetSampleWords(card);
            } else if (D.getAppState().getCurrentPack().isAlphabetNumbers()) {
                setTextForAlphabetNumbersPack(card, targetLoc);
            } else if (D.getAppState().getCurrentPack().isWordOnly()) {
                refreshTextToLanguageLabel(this.getSecondLanguage(), card, true);
            } else {
                refreshTextToLanguageLabel(targetLoc, card, true);
            }
        } else {
            setMainTextInUiThread("", targetLoc);
        }
    }


    /**
     * If romanisation is off or the target is not romanised, the main label keeps its old text;
     * only the romanised label was cleared by the caller.
     */
    private void setTextForAlphabetNumbersPack(Card card, Locality targetLoc) {
        if (D.getSettings().isLocalityRomanisedOn() && D.getSettings().getTargetLocality().isRomanised()) {
            setMainTextInUiThread(card.getRomanisation(targetLoc), targetLoc);
        }
    }

    /**
     * System characters are stripped before display. Unlike the numbers case, the romanisation is
     * shown even when the romanised setting is off.
     */
    private void setTextForSinleAlpahbetCharacter(Card card, Locality targetLoc) {
        String romanisedLabel = card.getRomanisation(targetLoc);
        romanisedLabel = TextUtils.cleanTextFromSystemCharacters(romanisedLabel);
        setMainTextInUiThread(romanisedLabel, targetLoc);
    }

    /**
     * The main label shows native-language text but takes its font from the target locality. The
     * romanisation still comes from the target.
     */
    private void setTextForAlphabetSampleWords(Card card) {
        final Locality targetLoc = D.getSettings().getTargetLocality();
        final Locality nativeLoc = this.getSecondLanguage();
        String labelInLanguage = card.getLabelInLanguageFormatted(nativeLoc);
        setMainTextInUiThread(labelInLanguage, targetLoc);
        String romanisedLabel = card.getRomanisation(targetLoc);
        // romanisedLabel > 0 means a romanised view id was given to setupBottomFlags.
        if (this.romanisedLabel > 0 && getRomanisedCardLabel() != null &&
                D.getSettings().isLocalityRomanisedOn() &&
                targetLoc.isRomanised()) {
            setRomanisedTextInUiThreadFinal(romanisedLabel);
        }
    }


    /**
     * The native text is always shown, without romanisation. Sound additionally requires audio on,
     * a CardsBaseActivity in front, native audio and native locality both on, and a native
     * language that is not silent.
     */
    public void playCardSoundWithSecondLanguageWithTextRefresh(Card card) {
        refreshTextToLanguageLabel(this.getSecondLanguage(), card, false);
        if (getSettings().isAudio() &&
                D.getAppState().getCurrentActivity() instanceof CardsBaseActivity) {
            if (D.getSettings().isLocalityNativeAudioOn() &&
                    D.getSettings().isLocalityNativeOn() && !D.getAppDefinition().isNativeLanguageSilent()) {
                playCardSoundWithSecondLanguage(card);
            }
        }
    }


    /**
     * With native audio available, the text changes when the sound starts. Otherwise the text
     * changes after getSecondCardsDelay, which is 2000 ms.
     */
    void playCardSoundWithWithSecondLanguageRefreshText(final Card card) {
        if (D.getSettings().getNativeLocality().isAudio()) {
            playCardSoundWithWithSecondLanguage(card, new Runnable() {
                @Override
                public void run() {
                    refreshTextToLanguageLabel(getSecondLanguage(),
                            card, false);
                }
            });
        } else {
            playSecondCardTextInDelay(card);
        }
    }

    private void playSecondCardTextInDelay(final Card card) {
        // A no-argument Handler posts to the calling thread's Looper, so this must be called from
        // a thread that has one, such as the UI thread in a flag click.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshTextToLanguageLabel(getSecondLanguage(), card, false);

            }
        }, getSecondCardsDelay(card.getLabelInLanguage1()));
    }


    /**
     * Checks for a null native locality before calling isAudio on it. The sound is queued with a
     * delay of getSecondCardsDelay (2000 ms) and replayIfBusy set, so a busy player retries after
     * another 2000 ms.
     */
    void playCardSoundWithSecondLanguageInDelayWithTextRefresh(final Card card) {
        if (D.getSettings().isAudio() &&
                getSettings().isLocalityNativeAudioOn() &&
                D.getSettings().getNativeLocality() != null &&
                D.getSettings().getNativeLocality().isAudio())
            playCardSound(
                    getSecondLanguage(), card, getSecondCardsDelay(card.getLabelInLanguage1()),
                    new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, true, getSecondCardsDelay(card.getLabelInLanguage1())
            );
        else {
            playSecondCardTextInDelayAndReturnBack(card);
        }
    }

    private void playSecondCardTextInDelayAndReturnBack(final Card card) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, getSecondCardsDelay(card.getLabelInLanguage1()));
    }


    private void refreshTextBackToTargetLanguageInDelay(final Card card) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (card != null && D.getAppState().getCardsModelFromCurrentPack() != null &&
                                    D.getAppState().getCardsModelFromCurrentPack().getCurrentCard() != null &&
                                    card.isSame(D.getAppState().getCardsModelFromCurrentPack().getCurrentCard())) {
                                refreshTextToLanguageLabel(getFirstLanguage(), card, true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }, getReturnToFirstCardsDelay());
            }
        });

    }

    private long getReturnToFirstCardsDelay() {
        return 3000;
    }


    /**
     * Does nothing when the label view cannot be found. A null text blanks the label. The font is
     * set only for non-null text with a non-null locality, so clearLabels keeps the current font.
     * The view is looked up again inside the runnable.
     */
    private void setMainTextInUiThread(final String text, final Locality loc) {
        if (getLabel() != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (text == null) {
                        getLabel().setText("");
                    } else {
                        getLabel().setText(text);
                        if (loc != null)
                            TextUtils.setStandardOrLanguageFont(loc,
                                    getLabel(), activity.getAssets());
                    }
                }
            });

    }

    /**
     * Null or empty text clears the view. Other text is wrapped in brackets, so "abc" is shown as
     * "(abc)".
     */
    private void setRomanisedTextInUiThreadFinal(final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtil.isEmpty(text)) {
                    getRomanisedCardLabel().setText("");
                } else {
                    getRomanisedCardLabel().setText("(" + text + ")");
                }
            }
        });

    }


    /**
     * The text and locality are read on the calling thread and applied on the UI thread. Null text
     * clears the native label without changing its font.
     */
    public void setNativeText(Card card) {
        final CharSequence text = card.getLabelInLanguage2Formatted();
        final Locality locality = D.getSettings().getNativeLocality();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (text == null) {
                    getNativeLabel().setText("");
                } else {
                    getNativeLabel().setText(text);
                    TextUtils.setLanguageFontOrNothing(locality, getNativeLabel(), activity.getAssets());
                }
            }
        });


    }


    private void setRomanisedTextInUiThread(final String text, Locality loc) {
        if (romanisedLabel > 0 && getRomanisedCardLabel() != null &&
                D.getSettings().isLocalityRomanisedOn() &&
                loc.isRomanised()) {

            setRomanisedTextInUiThreadFinal(text);
        }
    }

    /**
     * Uses the same locality for both the displayed text and its romanisation.
     */
    public void refreshTextToLanguageLabel(Locality languageId, Card card, boolean romaniseWhenPossible) {
        refreshTextToLanguageLabel(languageId, card, languageId, romaniseWhenPossible);
    }

    /**
     * Sets the top margin to minus the dimension and the other sides to 0 by changing the view's
     * existing LayoutParams. The parent must be a LinearLayout, or the cast throws
     * ClassCastException.
     */
    private void setBottomMarginNegative(TextView widget, int id) {
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) (widget.getLayoutParams());
        int margin = (int) activity.getResources().getDimension(id);
        layoutParams.setMargins(0, -margin, 0, 0);
    }

    private void setTopMargin(TextView widget, int id) {
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) (widget.getLayoutParams());
        int margin = (int) activity.getResources().getDimension(id);
        layoutParams.setMargins(0, margin, 0, 0);
    }


    /**
     * Passing a null locality blanks the main label without changing its font.
     */
    public void clearLabels() {
        this.setRomanisedTextInUiThreadFinal("");
        this.setMainTextInUiThread("", null);


    }

    /**
     * The romanisation comes from romanisationLocality, but whether it is shown depends on
     * languageId.isRomanised(). Margins are changed on the calling thread while the text is posted
     * to the UI thread. Any exception, for example from a missing view or a LayoutParams cast, is
     * printed and swallowed, so the labels can be left partly updated.
     */
    public void refreshTextToLanguageLabel(final Locality languageId, final Card card,
                                           final Locality romanisationLocality, boolean romaniseWhenPossible) {
        try {


            String labelInLanguage = card.getLabelInLanguageFormatted(languageId);
            setMainTextInUiThread(labelInLanguage, languageId);
            String romanisedLabel = card.getRomanisation(romanisationLocality);
            if (romaniseWhenPossible && StringUtil.isNotEmpty(romanisedLabel) &&
                    D.getSettings().isLocalityRomanisedOn() &&
                    languageId.isRomanised() && getRomanisedCardLabel() != null
                    ) {
                setTopMargin(getLabel(), R.dimen.quiz_labelMargin);
                setTopMargin(getRomanisedCardLabel(), R.dimen.quiz_romanizedMargin);

                setRomanisedTextInUiThreadFinal(romanisedLabel);
            } else {
                // Without romanisation the main label takes the smaller margin, and the native
                // label is pulled up by the same amount.
                setTopMargin(getLabel(), R.dimen.quiz_labelMargin_withoutromanised);
                setBottomMarginNegative(getNativeLabel(), R.dimen.quiz_labelMargin_withoutromanised);
                setRomanisedTextInUiThreadFinal("");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Plays at once with no callback and no replay.
     */
    protected void playCardSound(final Locality languageId, final Card cardByIndex) {
        playCardSound(languageId, cardByIndex, 0, null, false, 0);
    }

    protected void playCardSound(final Locality languageId, final Card cardByIndex, int delay, Runnable atPlay,
                                 boolean replayIfBusy, int replaydelay) {
        // Cards whose parent pack id is not the current pack's id are skipped, so a card from
        // another pack never sounds.
        if (isCurrentPackMine(cardByIndex)) {
            String path = cardByIndex.getAudioPath(languageId);
            playCardSound(path, delay, atPlay, replayIfBusy, replaydelay);

        }
    }

    protected void playCardSound(String path, int delay, Runnable atPlay, boolean replayIfBusy, int replaydelay) {
        // All three gates are read when the call is made. A sound queued with a delay is not
        // checked again here.
        if (getSettings().isAudio() &&
                D.getAppState().getCurrentActivity() instanceof CardsBaseActivity &&
                activity.isRunningAtFront()
                ) {
            _player.playSound(path, delay, atPlay, replayIfBusy, replaydelay, false);
        }
    }

    private Settings getSettings() {
        return D.getSettings();
    }

    private boolean isCurrentPackMine(Card cardByIndex) {
        // Returns false when there is no current pack. Otherwise it compares pack ids with equals.
        return D.getAppState().getCurrentPack() != null ?
                D.getAppState().getCurrentPack().getId().equals(cardByIndex.getParent().getId()) : false;
    }


    protected Locality getSecondLanguage() {
        return D.getSettings().getNativeLocality();
    }

    protected Locality getFirstLanguage() {
        return D.getSettings().getTargetLocality();
    }

    /**
     * Nothing is resized if the row view is not found. Both flags are sized from the row's
     * LayoutParams height.
     */
    protected void setupFlagDimension(Card card, int flagDimensionBasedOnFLagId, View flag1, View flag2) {
        View flagRow = activity.findViewById(flagDimensionBasedOnFLagId);

        if (flagRow != null) {
            int heightForBottomPanel = flagRow.getLayoutParams().height;
            setupFlagDimension(heightForBottomPanel, flag1);
            setupFlagDimension(heightForBottomPanel, flag2);
        }

    }

    protected void setupFlagDimension(int heightForBottomPanel, View flag) {
        if (flag != null) {
            // square flag at 85% of the row height
            int newheightforflag = (int) (heightForBottomPanel * 0.85);
            flag.getLayoutParams().height = newheightforflag;
            flag.getLayoutParams().width = newheightforflag;
        }
    }

    /**
     * Both listeners read the current card when clicked, not when installed. Flag 2, when native
     * audio is available, plays sound only in PackViewerActivity and sound plus text elsewhere.
     * Without native audio it refreshes the text outside PackViewerActivity and does nothing
     * inside it. Flag 1, in QuizImageActivity with a word-only pack, plays target sound only.
     * Otherwise it shows target text when audio is off and sound plus text when audio is on.
     */
    protected void setupflags(int flag1, final int flag2, int label) {
        if (D.getAppDefinition().has2Languages()) {
            getFlag2().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Card currentCard = getCurrentPackCardsModel().getCurrentCard();
                    if (getSettings().isAudio() && getSettings().isLocalityNativeOn() &&
                            D.getSettings().getNativeLocality().isAudio()) {
                        if (!(activity instanceof PackViewerActivity)) {
                            playCardSoundWithWithSecondLanguageRefreshText(currentCard);
                        } else {
                            playCardSoundWithSecondLanguage(currentCard);
                        }
                    } else {
                        if (!(activity instanceof PackViewerActivity)) {
                            refreshTextToLanguageLabel(getSecondLanguage(), currentCard, false);
                        }

                    }
                }
            });
            showHideFlag2();

            getFlag1().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Card currentCard = getCurrentPackCardsModel().getCurrentCard();
                    if (activity instanceof QuizImageActivity &&
                            D.getAppState().getCurrentPack().isWordOnly()
                            ) {
                        playCardSoundWithFirstLanguage(getCurrentPackCardsModel().getCurrentCard());
                    } else {
                        if (!getSettings().isAudio()) {
                            refreshTextToLanguageLabel(getFirstLanguage(), currentCard, true);
                        } else {
                            playCardSoundWithFirstLanguageWithTextRefresh(getCurrentPackCardsModel().getCurrentCard());

                        }
                    }

                }
            });

        }
    }


    /**
     * refreshes the flag images
     */
    protected void refreshFlags() {
        // The native flag image is replaced only while the native locality is on. Any exception is
        // printed and swallowed on the UI thread.
        if (D.getAppDefinition().has2Languages() &&
                !D.getAppDefinition().isNativeLanguageSilent()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        getFlag1().setImageDrawable(D.getSettings().getTargetLocality().getFlag());
                        if (getSettings().isLocalityNativeOn())
                            getFlag2().setImageDrawable(D.getSettings().getNativeLocality().getFlag());
                        showHideFlag2();
                        setupFlagDimension(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    void setupFlagDimension(Card card) {
        setupFlagDimension(card, getFlagRowId(), getFlag1(), getFlag2());
    }

    /**
     * Returns 2000 ms for every input. firstWord must not be null because its length is read.
     */
    protected int getSecondCardsDelay(String firstWord) {

        if (firstWord.length() > 12) {
        }
        return 2000;
    }

    protected void showHideFlag2() {

        // Both flags are shown or hidden together, so the target flag also disappears when the
        // native locality is off or the two localities are the same.
        if (this.getSettings().isLocalityNativeOn() && languagesAreDifferent()) {
            getFlag2().setVisibility(View.VISIBLE);
            getFlag1().setVisibility(View.VISIBLE);
        } else {
            getFlag2().setVisibility(View.GONE);
            getFlag1().setVisibility(View.GONE);
        }
    }

    private boolean languagesAreDifferent() {

        return D.getSettings().areLocalitiesDifferent();
    }

    /**
     * Same gates as playCardSound(String, ...) except the front check, plus target-locality audio.
     */
    private boolean isAudioForLanguage1() {
        return getSettings().isAudio() &&
                D.getAppState().getCurrentActivity() instanceof CardsBaseActivity &&
                D.getSettings().getTargetLocality().isAudio();
    }

    /**
     * Only the main label changes; the romanised label keeps whatever it showed.
     */
    public void refreshTextToRomanisedInFirstLanguage(Card card) {
        Locality l = D.getSettings().getTargetLocality();
        String romanisedLabel = card.getRomanisation(l);

        setMainTextInUiThread(romanisedLabel, l);
    }
}
