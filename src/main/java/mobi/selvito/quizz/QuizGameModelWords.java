/*
 * Word quiz on a 3-column grid whose slots 1, 4, 7 and 10 stay empty, so cards sit only in the
 * outer columns. The answer slot is drawn from non-empty slots, distractor placement also skips
 * empty slots, and clicks on empty slots are ignored. Rows come from the level, except that hard
 * forces 4 rows, giving 12 slots with the middle column empty. The prompt word is spoken at the
 * start only on easy; otherwise the label is cleared. A success plays the first-language sound and
 * moves on after 2000 ms.
 */
package mobi.selvito.quizz;

import mobi.selvito.D;
import mobi.selvito.domain.Card;
import mobi.selvito.resources.CardLoadingInstruction;

public class QuizGameModelWords extends QuizGameModelBase {

    public QuizGameModelWords() {
    }

    @Override
    protected boolean isClickableCell(int position) {
        return !isEmptyPosition(position) && super.isClickableCell(position);
    }



    @Override
    protected boolean isInValidPosition(int currentCardLocationInGrid, int positionCount) {
        return positionCount == currentCardLocationInGrid || isEmptyPosition(positionCount);
    }

    public boolean isEmptyPosition(int positionCount) {
        // With 3 columns these are the middle cells of rows one to four.
        return positionCount == 1 ||
                positionCount == 4 ||
                positionCount == 7 ||
                positionCount == 10;
    }

    @Override
    public int getNextSelectedCardLocationInGrid() {
        boolean isValid = false;
        // Redraws until the slot is not an empty cell.
        while (!isValid) {

            int nextInt = random.nextInt(getCardsLength());
            if (!isEmptyPosition(nextInt)) {
                return nextInt;
            }
        }

        return 0;


    }

    @Override
    public void playSuccess() {
        super.playSuccess();

        int delay = 2000;

        getActivity().playCardSoundOnlyInFirstLanguage(getCurrentCard());

        playNextCardInDelay(delay);

    }

    @Override
    public int getColumns() {
        return 3;
    }

    @Override
    public int getRows() {
        return getQuizLevel().isHard() ? 4 : getQuizLevel().getRows();
    }

    @Override
    public boolean canPlayFlagSounds() {
        return playsWordSoundsAtStart();
    }

    @Override
    public boolean canPlayFlagSoundsForSecondLanguage() {
        return true;

    }

    protected boolean playsWordSoundsAtStart() {
        return getQuizLevel().isEasy();
    }

    @Override
    public void playCardSounds() {
        if (canPlayFlagSounds()) {
            getActivity().playCardSoundOnly(getCurrentCard());
        } else {
            getActivity().clearLabel();
        }
    }

    @Override
    public void loadCurrentPageResources() {
        // Only the answer's audio is loaded; the page shows no images.
        getCurrentCard()._card.loadAudio(true);
    }

    @Override
    public CardLoadingInstruction getLoadingInstruction(Card card) {

        final boolean nativeAudioOn =
            D.getSettings().isLocalityNativeOn()
                    && D.getSettings().isLocalityNativeAudioOn();

        CardLoadingInstruction cardLoadingInstruction = new CardLoadingInstruction(card);
        cardLoadingInstruction.setAudioOnly(false);
        cardLoadingInstruction.setFirstLanguageOnly(!nativeAudioOn);
        cardLoadingInstruction.setImageOnly(false);

        return cardLoadingInstruction;

    }

}
