/*
 * Audio-only quiz: the grid shows words and only the answer's audio is loaded. A success plays the
 * answer in the first language and moves on after 2000 ms.
 */
package mobi.selvito.quizz;

import mobi.selvito.domain.Card;
import mobi.selvito.resources.CardLoadingInstruction;

public class QuizGameModelTranslation extends QuizGameModelBase {

    @Override
    public void playSuccess() {
        super.playSuccess();

        int delay = 2000;

        getActivity().playCardSoundOnlyInFirstLanguage(getCurrentCard());

        playNextCardInDelay(delay);

    }

    @Override
    public void loadCurrentPageResources() {

        try {
            // Any loading failure is printed and the page still opens without the audio.
            getCurrentCard()._card.loadAudio(false);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public CardLoadingInstruction getLoadingInstruction(Card card) {
        CardLoadingInstruction cardLoadingInstruction = new CardLoadingInstruction(card);
        cardLoadingInstruction.setAudioOnly(true);
        cardLoadingInstruction.setFirstLanguageOnly(false);
        return cardLoadingInstruction;
    }

    /**
     * First-language prompt sounds play only on the easy level; second-language sounds always
     * play.
     */
    @Override
    public boolean canPlayFlagSoundsForFirstLanguage() {
        return getQuizLevel().isEasy();
    }

    @Override
    public boolean canPlayFlagSoundsForSecondLanguage() {
        return true;
    }

}
