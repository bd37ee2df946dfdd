/*
 * Runs a game of pairs. startGame draws the level's number of random cards, makes two linked
 * MemoryCardModels per card, shuffles the display order and asks the activity to build the grid on
 * the UI thread. Clicks arrive through onItemClick, and firstOpenCard holds the unmatched card
 * from the previous click. After a second card opens, the verdict runs on a timer thread 500 ms
 * later and either leaves the pair open or closes both cards. resumeGame closes half-open pairs
 * and redraws the grid.
 */
package mobi.selvito.memory;

import android.view.View;
import android.widget.AdapterView;

import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mobi.selvito.D;
import mobi.selvito.activity.MemoryGameActivity;
import mobi.selvito.aphabet.AbstractGameModel;
import mobi.selvito.domain.BaseCardsModel;
import mobi.selvito.domain.Card;
import mobi.selvito.resources.CardLoadingInstruction;

public class MemoryGameModel extends
        AbstractGameModel<MemoryGameActivity> implements
        AdapterView.OnItemClickListener {

    protected List<MemoryCardModel> cards = new ArrayList<MemoryCardModel>();

    /**
     * The card opened by the previous click that still awaits its partner; null means the next
     * click is a first click.
     */
    private MemoryCardModel firstOpenCard;
    /**
     * A one-column table mapping grid position to an index in cards. For example,
     * [[2],[0],[3],[1]] shows cards.get(2) at position 0. It is built once and then reused.
     */
    protected int[][] shuffledOrder = null;
    private boolean imageOnlyMode;


	private BaseCardsModel cardsModel;

    public MemoryGameModel(MemoryGameActivity memoryGameActivity,BaseCardsModel model, MemoryGameLevel level, boolean imageOnlyMode) {
        this.imageOnlyMode = imageOnlyMode;
        activity = memoryGameActivity;
        gameLocality=D.getSettings().getTargetLocality();
        size=level;
        cardsModel=model;
    }

    public void shuffle() {
        if (shuffledOrder == null) {
            shuffledOrder = new int[getCardsLength()][1];
            List<Integer> indices = new ArrayList<Integer>();
            for (int i = 0; i < getCardsLength(); ++i) {
                indices.add(i);
            }

            Collections.shuffle(indices);

            int i = 0;
            for (Integer index : indices) {
                shuffledOrder[i][0] = index;
                i++;
            }
        }
    }

    List<Card> randomCards;

    /**
     * Memoized, so the cards used for the grid and for getCardsToLoad are the same. It is reset to
     * null when a pack finishes.
     */
    private List<Card> getRandomCards() {
        if (randomCards == null)
            randomCards = getRandomCards(getLevel().getSingleCardAmount());
        return randomCards;
    }

    @Override
    public MemoryGameLevel getLevel() {
        return (MemoryGameLevel) size;
    }

    @Override
    public void startGame() {
        setupRandomCards();
        drawGrid();
    }

    private void drawGrid() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.initUI();
            }
        });

    }

    /**
     * Each drawn card becomes two models that point at each other, and only the second is flagged
     * for shouldPlayAudio. Card A fills cards[0] and cards[1], and the shuffled order then
     * scatters them across the grid.
     */
    private void setupRandomCards() {
        for (Card card : getRandomCards()) {
            MemoryCardModel card1 = new MemoryCardModel(card);
            MemoryCardModel card2 = new MemoryCardModel(card);
            card1.setPair(card2);
            card2.setPair(card1);
            card2.setSecondCard(true);
            cards.add(card1);
            cards.add(card2);
        }
        shuffle();
    }

    /**
     * Uses the first column of each of the first howMany rows of the random index table from the
     * cards model.
     */
    private List<Card> getRandomCards(int howMany) {
        int[][] ramdomCards = cardsModel.getRamdomCards(howMany);
        List<Card> cards=new ArrayList<Card>();
        for (int i=0;i<howMany;i++){
            cards.add(cardsModel.getCardByIndex(ramdomCards[i][0]));
        }
        return cards;
    }

    private Collection<CardLoadingInstruction> getCardsToLoadF() {
        ArrayList<CardLoadingInstruction> result = new ArrayList<CardLoadingInstruction>();
        for (Card c : getRandomCards()) {
            result.add(new CardLoadingInstruction(c));
        }
        return result;
    }

    @Override
    public Function<Void, Collection<CardLoadingInstruction>> getCardsToLoad() {
        return new Function<Void, Collection<CardLoadingInstruction>>() {
            @Override
            public Collection<CardLoadingInstruction> apply(
                    Void arg0) {
                return getCardsToLoadF();
            }
        };
    }

    @Override
    public void resumeGame() {
        closeAllNonPairedCards();
        drawGrid();
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                redrawAllCards();
            }
        });
    }

    private void redrawAllCards() {
        for (MemoryCardModel model : cards) {
            model.showCardInCurrentState();
        }
    }

    /**
     * Closes every open card whose twin is still closed, which is the first half of an unfinished
     * pair, and forgets firstOpenCard. A resumed game therefore starts on a first click, while
     * matched pairs stay open.
     */
    private void closeAllNonPairedCards() {
        for (MemoryCardModel model : cards) {
            if (model.isOpen() && model.getPair().isClosed()) {
                model.setOpen(false);
                firstOpenCard = null;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (isAllowedToClick()) {
            processing = true;
            final MemoryCardModel card = getCardByIndex(position);
            // An openable card is flipped and is then either remembered as the first card or
            // judged after a delay. A card that cannot be opened replays its sound if it is
            // already open.
            if (card.canOpenCard()) {
                openCard(card);
                if (isFirstClick())
                    processFirstClick(card);
                else
                    runVerdictInDelay(card);
            }else{
                if(card.isOpen()){
                    getMyActivity().playCardSound(D.getSettings().getTargetLocality(),card.getCard());
                    readyToProcess();
                }else
                    readyToProcess();
            }
        }
    }

    public int getCardsLength() {
        return cards.size();
    }

    public MemoryCardModel getCardByIndex(int index) {
        // Translates the grid position through shuffledOrder, so shuffle must have run before this
        // is called.
        int i = shuffledOrder[index][0];
        return cards.get(i);
    }

    @Override
    public void upMoves() {
        moveCount++;
        activity.updateScore("" + moveCount);
    }

    private void openCard(final MemoryCardModel card) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                card.openCard();
            }
        });
        if (card.shouldPlayAudio(imageOnlyMode))
            getMyActivity().playCardSound(card.getPlayAudioLocality(), card.getCard());
    }
    private MemoryGameActivity getMyActivity() {
        return activity;
    }

    private void processFirstClick(MemoryCardModel card) {
        firstOpenCard = card;
        readyToProcess();
    }

    /**
     * The delay keeps the second card visible before the verdict, and the timer cancels itself
     * after its single run.
     */
    private void runVerdictInDelay(final MemoryCardModel card) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                runVerdict(card);
                timer.cancel();
            }

        }, 500);
    }

    /**
     * Runs on the timer thread. A second click counts one move, and then either keeps the pair or
     * closes both cards.
     */
    private void runVerdict(MemoryCardModel card) {
        if (isSecondClick()) {
            upMoves();
            if (isPair(card)) {
                playSuccess(card);
            } else {
                playTryAgain(card);
            }
        } else
            readyToProcess();

    }

    private void playTryAgain(MemoryCardModel card) {
        badAnswerCount++;
        playTryAgainSound();
        closeBothCards(card);
    }

    /**
     * The matched pair stays open. Once every card is open, the random cards are cleared and the
     * activity is told the pack is finished; otherwise the next click is allowed.
     */
    private void playSuccess(MemoryCardModel card) {
        playSuccessSound();
        firstOpenCard = null;
        if (isFinished()) {
            randomCards = null;
            activity.packFinished();
        } else
            readyToProcess();

    }

    private boolean isFinished() {
        for (MemoryCardModel model : cards) {
            if (model.isClosed())
                return false;
        }
        return true;
    }

    /**
     * True once any open card exists other than the one awaiting its partner, which means at least
     * one pair has been matched.
     */
    private boolean hasPermanentlyOpenCards() {
        for (MemoryCardModel model : cards) {
            if (model.isOpen() && firstOpenCard != model)
                return true;
        }
        return false;
    }

    /**
     * Both flips, the reset of firstOpenCard and readyToProcess run together on the UI thread.
     */
    private void closeBothCards(final MemoryCardModel card) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                card.closeCard();
                firstOpenCard.closeCard();
                firstOpenCard = null;
                readyToProcess();
            }
        });
    }

    private boolean isPair(MemoryCardModel card) {
        return firstOpenCard.isPairOf(card);
    }

    private boolean isSecondClick() {
        return firstOpenCard != null;
    }

    private boolean isFirstClick() {
        return firstOpenCard == null;
    }

    public boolean isLabelImageMode() {
        return !imageOnlyMode;
    }

    @Override
    public boolean isMiddleOfGame() {
        // Adds to the inherited check the requirement that at least one pair has been matched.
        return super.isMiddleOfGame() && hasPermanentlyOpenCards();
    }

}
