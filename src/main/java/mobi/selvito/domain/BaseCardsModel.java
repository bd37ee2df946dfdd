/*
 * Holds a cursor over a deck of cards whose storage a subclass supplies through getCardAtPosition,
 * getCardsLength and getPack. Public positions pass through shuffledOrder, a lazily built
 * permutation, so index counts cards in play order while getCardAtPosition receives internal
 * positions. Navigation methods move index within the deck, and reset clears the permutation so
 * the next access draws a new one. The loading methods fetch each card's image and audio, marking
 * cards invalid or audio-failed and carrying on, except for one exception type that propagates.
 */
package mobi.selvito.domain;

import android.util.Log;

import com.google.common.base.Function;
import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.resources.CardLoadingInstruction;
import mobi.selvito.resources.LocalResourceNotAvailableAndRemoteLoadingFailedException;
import mobi.selvito.util.FlurryUtils;

public abstract class BaseCardsModel {

    /**
     * Play-order position of the current card; setCurrentIndex writes it without a range check.
     */
    public int index = 0;

    /**
     * An n-by-1 table mapping play position to internal position; null means it is built on the
     * next access.
     */
    private int[][] shuffledOrder;

    /**
     * Used only by getRamdomCards; shuffleCards relies on Collections.shuffle's own randomness.
     */
    private Random random = new Random();

    /**
     * Any exception, such as a position outside the table, is swallowed and yields null, so
     * callers must handle a null card.
     */
    public Card getCardByIndex(final int cardIndex) {
        Card card = null;
        try {
            shuffleCards();
            final int i = shuffledOrder[cardIndex][0];
            card = getCardAtPosition(i);
        } catch (final Exception e) {
        }
        return card;
    }

    /**
     * @return card on current location
     */
    public Card getCurrentCard() {
        return getCardAtPosition(getCurrentInternalIndex());
    }

    public abstract Card getCardAtPosition(int i);

    public int getCurrentIndex() {
        return index;
    }

    private int getCurrentInternalIndex() {
        shuffleCards();
        return shuffledOrder[index][0];
    }

    public abstract int getCardsLength();

    /**
     * Draws howmany distinct values in 0..count-1, skipping the value equal to index; the values
     * are internal positions, not mapped through shuffledOrder. howmany must be below the number
     * of candidates or the do-while never ends, and an empty deck makes nextInt throw.
     */
    public int[][] getRamdomCards(final int howmany) {
        final int[][] result = new int[howmany][1];
        for (int i = 0; i < result.length; i++) {
            // Slots start at -1 because a new int array holds 0, which would make card 0 look
            // already taken.
            result[i][0] = -1;
        }

        for (int i = 0; i < result.length; i++) {
            int newNo = -1;
            do {
                newNo = random.nextInt(getCardsLength());
            } while (newNo == index || !isNotInAlready(result, newNo));
            result[i][0] = newNo;
        }
        return result;
    }

    public boolean isLastCard() {
        return index == getCardsLength() - 1;
    }

    private boolean isNotInAlready(final int[][] result, final int newNo) {
        for (final int[] element : result) {
            if (element != null && element[0] == newNo) {
                return false;
            }
        }
        return true;
    }

    public void reset() {
        reShuffle();
        index = 0;
    }

    public void resetNoReshuffle() {
        index = 0;
    }

    private void reShuffle() {

        index = 0;
        shuffledOrder = null;
    }

    /**
     * A position at or past the end leaves index unchanged and a negative one clamps to 0. With 10
     * cards at index 9, selectCard(10) keeps 9 and returns the last card again.
     */
    public Card selectCard(final int i) {
        if (i < getCardsLength()) {
            index = i;
        }
        if (i < 0) {
            index = 0;
        }
        return getCurrentCard();
    }

    public void selectNextCard() {
        selectCard(index + 1);
    }

    public void selectPreviousCard() {
        // Decrementing first means index 0 becomes -1, which selectCard clamps back to 0.
        index--;
        selectCard(index);
    }

    /**
     * Synchronized so concurrent first accesses build one table. Once built it is kept until
     * reShuffle clears it, even if the deck size later changes; an empty deck gives a zero-length
     * table that is rebuilt on each call.
     */
    private synchronized void shuffleCards() {

        if (shuffledOrder == null || shuffledOrder.length == 0) {
            // Subclasses keep storage order by overriding noShuffle, but IMAGE_QUIZ and ALPHA
            // shuffle regardless.
            if (noShuffle() && !isForceShuffleGameMode()) {
                shuffledOrder = new int[getCardsLength()][1];
                for (int i = 0; i < getCardsLength(); i++) {
                    shuffledOrder[i][0] = i;
                }
            } else {
                final int[][] shuffledOrderTemp = new int[getCardsLength()][1];
                final List<Integer> indices = new ArrayList<Integer>();
                for (int i = 0; i < getCardsLength(); i++) {
                    indices.add(i);
                }
                Collections.shuffle(indices);
                int i = 0;
                for (final Integer integer : indices) {
                    shuffledOrderTemp[i++][0] = integer;
                }
                shuffledOrder = shuffledOrderTemp;
                printCardsOrder();
            }

        }
    }

    /**
     * Default is false, so decks are shuffled unless a subclass overrides this.
     */
    public boolean noShuffle() {
        return false;
    }

    private boolean isForceShuffleGameMode() {
        return D.getAppState().getMode() == AppMode.IMAGE_QUIZ || D.getAppState().getMode() == AppMode.ALPHA;
    }

    private void printCardsOrder() {
        for (int i = 0; i < getCardCount(); i++) {
        }
    }

    public int getCardCount() {
        return getCardsLength();
    }

    public void setCurrentIndex(final int newIndex) {
        this.index = newIndex;
    }

    /**
     * loads cards from startIndex up to (excluding) howMany
     */
    public void loadXFirstCardsAudioAndImages(final int startIndex, final int howMany, final boolean firstLanguageOnly) {
        Log.d(Constants.TAG, "loadXFirstCardsAudioAndImages: " + startIndex + ": howMany " + howMany);

        if (startIndex < getCardCount()) {
            for (int i = startIndex; i < howMany; i++) {
                if (i < getCardCount()) {

                    final Card cardByIndex = getCardByIndex(i);
                    loadCard(new CardLoadingInstruction(cardByIndex, false, firstLanguageOnly));
                }
            }
        }
    }

    public void loadXFirstCardsAudioAndImages(final Function<Void, Collection<CardLoadingInstruction>> toLoad) {
        // apply(null) runs twice, once for the log line and once for loading, so the function must
        // return the same instructions each time.
        Log.d(Constants.TAG, "loadXFirstCardsAudioAndImages: " + Joiner.on(" ").join(toLoad.apply(null)));

        for (final CardLoadingInstruction instruction : toLoad.apply(null)) {
            loadCard(instruction);

        }
    }

    private void loadCard(final CardLoadingInstruction instruction) {
        final Card card = instruction.getCard();
        // Image and audio are tried separately, so an image failure does not stop the audio from
        // loading.
        if (!instruction.isAudioOnly()) {
            try {

                card.loadImage();
                card.setInvalid(false);
            } catch (final Exception e) {
                e.printStackTrace();
                Log.d(Constants.TAG, "could not load resource " + card);
                FlurryUtils.onError(D.getAppState().getCurrentActivity(), "could not load resource ", card.toString(), e);
                card.setInvalid(true);
            }
        }
        if (!instruction.isImageOnly()) {
            try {

                card.loadAudio(instruction.isFirstLanguageOnly());
                card.audioNotLoadedAsException = false;
            } catch (final LocalResourceNotAvailableAndRemoteLoadingFailedException e) {
                throw e;
            } catch (final Exception e) {
                e.printStackTrace();
                card.setAudioNotLoadedAsException();
                Log.d(Constants.TAG, "could not load audio " + card);
                FlurryUtils.onError(D.getAppState().getCurrentActivity(), "could not load audio ", card.toString(), e);
            }
        }
    }

    public void loadCardsAudioAndImages() {
        loadXFirstCardsAudioAndImages(0, getCardCount(), false);

    }

    public boolean isReady() {
        return getCardCount() > 0;
    }

    public void selectCardWithIndex(final Integer integer) {
        // A null Integer throws NullPointerException when unboxed.
        selectCard(integer);
    }

    public boolean hasLoadingExceptions() {
        for (int i = 0; i < getCardCount(); i++) {
            final Card cardByIndex = getCardByIndex(i);
            // The null check covers cards that getCardByIndex returns as null on error.
            if (cardByIndex != null && cardByIndex.audioNotLoadedAsException) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true if there are more than 5 valid cards
     */
    public boolean hasValidCards() {
        // Six valid cards give true; five give false.
        int howMany = 0;
        for (int i = 0; i < getCardCount(); i++) {
            final Card cardByIndex = getCardByIndex(i);
            if (cardByIndex.isValid()) {
                howMany++;
            }
        }
        return howMany > 5;
    }

    public abstract Pack getPack();

}
