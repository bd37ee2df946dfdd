/*
 * Quiz where the player picks a grid image for a prompt. Each page loads the answer's audio and
 * the images of every grid card, and a success moves to the next card after the default 1500 ms
 * delay.
 */
package mobi.selvito.quizz;

import mobi.selvito.D;
import mobi.selvito.domain.Card;
import mobi.selvito.resources.CardLoadingInstruction;
import mobi.selvito.resources.LocalResourceNotAvailableAndRemoteLoadingFailedException;

public class QuizGameModelImages extends QuizGameModelBase {

    public QuizGameModelImages() {
    }

    @Override
    public void playSuccess() {

        super.playSuccess();

        playNextCardInDelay();
    }

    @Override
    public void loadCurrentPageResources() {
        // Only the answer card needs audio; the other cards are shown as images.
        getCurrentCard()._card.loadAudio(true);

        try {

            for (QuizCardModel card : cards) {
                card._card.loadImage();

            }

        } catch (LocalResourceNotAvailableAndRemoteLoadingFailedException e) {

            // The first image that fails stops the loop, so later cards are not loaded, and a
            // warning is shown instead.
            getActivity().showLoadingWarning();

        }


    }

    @Override
    public CardLoadingInstruction getLoadingInstruction(Card card) {

        // Second-language audio is requested only when both native-language settings are on.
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
