/*
 * Runs one quiz round at a time over a grid of cards. startGame or playCard picks the answer card,
 * places it at a random grid slot and fills the other slots with distractor cards. An AsyncTask
 * then loads resources through the subclass hook loadCurrentPageResources and, back on the UI
 * thread, hides the loading screen, plays the prompt and re-enables clicks. onItemClick compares
 * the clicked cell with currentCard and branches to playSuccess or playTryAgain. When a listener
 * is set, both outcomes are forwarded to it and this model does not schedule its own next round.
 */
package mobi.selvito.quizz;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import mobi.selvito.D;
import mobi.selvito.activity.QuizBaseActivity;
import mobi.selvito.aphabet.AbstractGameModel;
import mobi.selvito.db.Activity;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.BaseCardsModel;
import mobi.selvito.domain.Card;
import mobi.selvito.domain.CardsModel;
import mobi.selvito.domain.GameCardModel;
import mobi.selvito.resources.CardLoadingInstruction;

public abstract class QuizGameModelBase extends AbstractGameModel<QuizBaseActivity> implements
        AdapterView.OnItemClickListener {

    /**
     * Grid slot given to a distractor whose key collides with the answer's slot;
     * getOtherImagesForTheFirstPage also builds its distractors around this slot.
     */
    protected static final int RESERVEDPOSITION = 0;
    /**
     * Set by the mixed model, which then scores rounds and schedules the next card itself.
     */
    private QuizEventListener listener;


    /**
     * Skipped when a listener is set, since the listener's owner schedules the next card. The
     * one-shot Timer runs playCard on its own thread and then cancels itself so that thread ends.
     */
    protected void playNextCardInDelay(final int delay) {

        if (getListener() == null) {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {

                    playCard();
                    timer.cancel();
                }
            }, delay);
        }
    }

    protected void playNextCardInDelay() {
        playNextCardInDelay(1500);
    }

    /**
     * Answer card of the current round, set by addCurrentCard and compared against the clicked
     * card in isCorrect.
     */
    public QuizCardModel currentCard;


    public boolean isSuccess;

    public Random random = new Random();

    /**
     * Round cap: isMaxCards is true once currentIndex + 1 reaches it, so with 10 the pack ends
     * after the card at index 9.
     */
    public int maxcards;

    public BaseCardsModel model;

    /**
     * Set by a wrong pick; while true, a later success in the same round does not call upMoves.
     */
    public boolean retry = false;

    /**
     * Grid content for the current round, looked up by grid position in getCardByIndex and cleared
     * at the start of each round.
     */
    public List<QuizCardModel> cards = new ArrayList<>();

    /**
     * Counts played rounds; getMaxScore returns it.
     */
    int playedCardsCount = 0;

    /**
     * Returns a fresh task on each call because an AsyncTask can run only once. onPreExecute
     * redraws on the UI thread, doInBackground loads the page at max thread priority, and
     * onPostExecute returns to the UI thread for onPostLoading.
     */
    AsyncTask<String, String, String> getCardTask() {
        return new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                loadCurrentPageResources();
                return null;
            }

            protected void onPostExecute(String result) {

                onPostLoading();

            }

            @Override
            protected void onPreExecute() {
                getActivity().reDraw();
                super.onPreExecute();
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

        // isClickableCell rejects grid positions that hold no card, which also keeps isCorrect
        // from receiving a null cell.
        if (isAllowedToClick() && isClickableCell(position)) {
            processing();

            if (isCorrect(position)) {
                playSuccess();
            } else {
                playTryAgain();
            }
        }

    }

    protected boolean isClickableCell(int position) {
        return getCardByIndex(position) != null;
    }

    /**
     * Resets the round flags, then either ends the pack or advances to the next playable card and
     * plays it.
     */
    public void playCard() {

        init();

        if (isFinished()) {
            activity.packFinished();
        } else {
            selectNextValidCard();

            playCurrentCard();
        }

    }

    /**
     * Skips cards flagged as between-letter or note-letter, but stops on the last card even if it
     * carries one of those flags.
     */
    private void selectNextValidCard() {
        model.selectNextCard();
        while (!model.isLastCard() && (model.getCurrentCard().isBetweenLetter() || model.getCurrentCard().isNoteLetter())) {
            model.selectNextCard();
        }
    }

    public void init() {
        retry = false;
        isSuccess = false;
    }

    /**
     * Unlike playCard this does not advance first, so the pack's current card is the first one
     * played.
     */
    @Override
    public void startGame() {
        init();

        activity.setupGame();
        // Play first card
        playCurrentCardBase();

    }

    private boolean isFinished() {
        return model.isLastCard() || isMaxCards();
    }

    protected boolean isMaxCards() {
        return (model.getCurrentIndex() + 1) >= maxcards;
    }

    /**
     * The answer is added before the distractors so currentCard is already set when addOtherCards
     * checks distractors against it. nextCardCounter is reset so the replacement draws get a fresh
     * retry budget.
     */
    public void playCurrentCard() {
        playedCardsCount++;

        getActivity().getProgressManager()
                .addCardEvent(model.getCurrentCard(), Activity.ActivityType.VISIT_CARD);
        cards.clear();

        showLoadingScreen();
        // Any slot in [0, card count); subclasses may exclude some slots.
        int currentCardLocationInGrid = getNextSelectedCardLocationInGrid();

        addCurrentCard(currentCardLocationInGrid);
        nextCardCounter = 0;
        addOtherCards(currentCardLocationInGrid);

        getCardTask().execute(null, null, null);
    }

    public int getNextSelectedCardLocationInGrid() {
        return random.nextInt(getCardsLength());
    }

    /**
     * Skips non-playable cards without advancing past the last one, then runs a normal round.
     */
    public void playCurrentCardBase() {
        while (!model.isLastCard() && (model.getCurrentCard().isBetweenLetter() || model.getCurrentCard().isNoteLetter())) {
            model.selectNextCard();
        }

        cards.clear();

        showLoadingScreen();

        playCurrentCard();

    }

    void onPostLoading() {
        hideLoadingScreen();
        playCardSounds();
        readyToProcess();
    }

    private void hideLoadingScreen() {
        activity.hideLoadingScreen();
    }

    protected void showLoadingScreen() {
        activity.showLoadingScreen();
    }

    /**
     * Distractors keyed by grid position. They are kept across rounds until playSuccess sets this
     * to null, so the first round reuses the map built by getCardsToLoad.
     */
    Map<Integer, Card> ramdomCards;

    /**
     * Builds the first page's distractors around slot 0, stores them in ramdomCards for the first
     * round, and returns loading instructions for them.
     */
    private Collection<? extends CardLoadingInstruction> getOtherImagesForTheFirstPage() {

        ramdomCards = getOtherCards(RESERVEDPOSITION);
        ArrayList<CardLoadingInstruction> result = new ArrayList<>();


        for (Integer position : ramdomCards.keySet()) {
            Card randomCard = ramdomCards.get(position);
            result.add(new CardLoadingInstruction(randomCard, true, false));
        }
        return result;
    }

    /**
     * A map built for another answer slot is reused here. Example: a 6-card map built for slot 0
     * has keys 1 to 5; with the answer at slot 2, the distractor keyed 2 moves to slot 0.
     */
    protected void addOtherCards(int currentCardLocationInGrid) {

        if (ramdomCards == null) {
            ramdomCards = getOtherCards(currentCardLocationInGrid);
        }
        for (Integer position : ramdomCards.keySet()) {

            Card randomCard = ramdomCards.get(position);

            if (position == currentCardLocationInGrid) {
                position = RESERVEDPOSITION;
            }

            // A map built before this round can contain the answer itself, so that card is
            // replaced with a new random card that matches none in the map.
            if (randomCard.equals(currentCard._card)) {
                randomCard = getNextRandomCard(ramdomCards.values());

            }

            // A null card means the random draw gave up, and that slot stays empty.
            if (randomCard != null) {
                cards.add(new QuizCardModel(randomCard, position));
            }

        }
    }

    /**
     * Fills card count minus one slots and steps past the skipped slot. Example: 6 cards with the
     * answer at slot 3 yield keys 0, 1, 2, 4 and 5.
     */
    protected Map<Integer, Card> getOtherCards(int currentCardLocationInGrid) {

        Map<Integer, Card> result = new HashMap<>();
        int positionCount = 0;
        for (int i = 0; i < getCardsLength() - 1; i++) {

            if (isInValidPosition(currentCardLocationInGrid, positionCount)) {
                positionCount++;
            }

            int position = positionCount;

            // Each slot gets its own budget of random draws.
            nextCardCounter = 0;

            Card randomCard = selectNextValidOtherCardCard(result);

            positionCount++;
            if (randomCard != null) {
                result.put(position, randomCard);
            }

        }

        return result;
    }

    /**
     * Draws again until the card is neither between-letter nor note-letter, or the draw gives up
     * with null.
     */
    private Card selectNextValidOtherCardCard(Map<Integer, Card> result) {
        Card randomCard = getNextRandomCard(result.values());
        while (randomCard != null && (randomCard.isBetweenLetter() || randomCard.isNoteLetter())) {
            randomCard = getNextRandomCard(result.values());
        }
        return randomCard;
    }

    protected boolean isInValidPosition(int currentCardLocationInGrid, int positionCount) {
        return positionCount == currentCardLocationInGrid;
    }

    /**
     * Shared retry budget for getNextRandomCard; callers reset it before each pick.
     */
    int nextCardCounter = 0;

    /**
     * Retries recursively on a rejected card. Once the counter passes 100 it returns null, which
     * caps both the draws and the recursion depth.
     */
    protected Card getNextRandomCard(Collection<Card> currentCards) {
        if (nextCardCounter > 100) {
            // No valid card after 100 tries, giving up!
            return null;
        }
        nextCardCounter++;
        int nextInt = random.nextInt(model.getCardsLength());

        Card randomCard = model.getCardByIndex(nextInt);
        if (!isValidNewRandomCard(randomCard, currentCards)) {

            randomCard = getNextRandomCard(currentCards);

        }
        return randomCard;
    }

    /**
     * Rejects a card matching the round's answer or any card in the collection. Both checks sit
     * inside the loop, so an empty collection accepts any card.
     */
    public boolean isValidNewRandomCard(Card randomCard, Collection<Card> currentCards) {
        for (Card card : currentCards) {
            if (currentCard != null && areCardsMatching(currentCard._card, randomCard)) {
                return false;
            }

            if (areCardsMatching(randomCard, card)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Two distinct cards also match when both localities are configured and their first-language
     * labels are equal.
     */
    public boolean areCardsMatching(Card randomCard, Card card) {
        boolean result = randomCard.isSame(card);
        if (!result) {
            if (D.getSettings().getTargetLocality() != null
                    && D.getSettings().getNativeLocality() != null) {
                result = randomCard.getLabelInLanguage1().equals(card.getLabelInLanguage1());
            }
        }
        return result;
    }

    /**
     * Rows times columns of the level, e.g. 6 for STANDARD.
     */
    public int getCardsLength() {
        return ((QuizLevel) size).getCardCount();
    }

    protected void addCurrentCard(int currentCardLocationInGrid) {
        Card card = model.getCurrentCard();

        QuizCardModel quizCardModel = new QuizCardModel(card, currentCardLocationInGrid);
        cards.add(quizCardModel);
        currentCard = quizCardModel;
    }

    /**
     * Linear scan by grid position; returns null for an empty slot.
     */
    public GameCardModel getCardByIndex(int index) {
        for (QuizCardModel m : cards) {
            if (m.getPosition() == index) {
                return m;
            }
        }
        return null;
    }

    public void playCardSounds() {
        if (canPlayFlagSounds()) {
            getActivity().playCardSounds(getCurrentCard());
        }
    }

    /**
     * Compares with isSame, so any card equal to the answer stays visible.
     */
    protected void markOtherCardsAsHidden() {
        for (QuizCardModel m : cards) {
            if (isNotCurrent(m)) {
                m.setHide(true);
            }
        }
    }

    private boolean isNotCurrent(QuizCardModel m) {
        return !m.getCard().isSame(currentCard._card);
    }

    private boolean isCorrect(int position) {
        return getCardByIndex(position).getCard().isSame(
            currentCard._card);

    }

    /**
     * Clears ramdomCards so the next round draws fresh distractors. A move is awarded only if no
     * wrong pick happened this round.
     */
    public void playSuccess() {

        if (getListener() != null) {
            getListener().onDelegateSuccess();
        }

        // force recompute
        ramdomCards = null;
        if (notReshuffled()) {
            upMoves();
        }

        playSuccessSound();
        markOtherCardsAsHidden();

        isSuccess = true;

        reDraw();
    }

    public void reDraw() {
        getActivity().reDraw();
    }

    protected boolean notReshuffled() {
        return !retry;
    }

    /**
     * Counts the miss, stops queued sounds after the try-again sound, shows the try-again image
     * and replays the prompt.
     */
    private void playTryAgain() {
        if (getListener() != null) {
            getListener().onDelegateTryAgain();
        }

        badAnswerCount++;
        playTryAgainSound();

        cancelAnyQueueSounds();

        playTryAgainImage();

        reshuffleWithSameCard();
    }

    /**
     * Keeps the same grid, sets retry so this round no longer scores, and replays the card sounds
     * after 1500 ms on a timer thread.
     */
    protected void reshuffleWithSameCard() {
        retry = true;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {

                playCardSounds();
                timer.cancel();
            }
        }, 1500);
    }

    /**
     * Shows the try-again image for 1000 ms, then hides it and accepts clicks again; both steps
     * run on the timer thread.
     */
    protected void playTryAgainImage() {
        getActivity().showTryAgain();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                getActivity().hideTryAgain();
                readyToProcess();
                timer.cancel();
            }
        }, 1000);

    }

    protected void cancelAnyQueueSounds() {
        getActivity().cancelAnyQueueSounds();
    }

    public QuizCardModel getCurrentCard() {
        return currentCard;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public abstract void loadCurrentPageResources();

    @Override
    public void resumeGame() {
    }

    @Override
    public void reset() {
        super.reset();

        init();
    }

    public abstract CardLoadingInstruction getLoadingInstruction(Card card);

    /**
     * Calling the function has a side effect: it fills ramdomCards through
     * getOtherImagesForTheFirstPage in addition to listing the first three pack cards.
     */
    @Override
    public Function<Void, Collection<CardLoadingInstruction>> getCardsToLoad() {

        return new Function<Void, Collection<CardLoadingInstruction>>() {

            @Override
            public Collection<CardLoadingInstruction> apply(Void input) {
                Collection<CardLoadingInstruction> cardIds =
                    QuizGameModelBase.this.getFirstNCards(3);
                // Depends on getFirstNCards returning a mutable list.
                cardIds.addAll(QuizGameModelBase.this.getOtherImagesForTheFirstPage());
                return cardIds;
            }
        };
    }

    /**
     * The maximum score equals the number of rounds played.
     */
    @Override
    public int getMaxScore() {
        return playedCardsCount;
    }

    public int getColumns() {
        return getQuizLevel().getColumns();
    }

    protected QuizLevel getQuizLevel() {
        return (QuizLevel) getLevel();
    }

    public int getRows() {
        return getQuizLevel().getRows();
    }

    public boolean canPlayFlagSounds() {
        return true;
    }

    public boolean canPlayFlagSoundsForSecondLanguage() {
        return getQuizLevel().isEasy();

    }

    /**
     * Reads cards from the current pack in app state rather than from model, and builds each
     * instruction with the subclass's getLoadingInstruction.
     */
    public Collection<CardLoadingInstruction> getFirstNCards(int n) {
        CardsModel cardsModelFromCurrentPack =
            D.getAppState().getCardsModelFromCurrentPack();

        List<CardLoadingInstruction> instructions = new ArrayList<CardLoadingInstruction>();
        for (int i = 0; i < n; i++) {
            instructions.add(getLoadingInstruction(cardsModelFromCurrentPack.getCardByIndex(i)));
        }
        return instructions;
    }

    public boolean isWords() {
        return AppMode.isWordQuizMode();
    }

    public boolean canPlayFlagSoundsForFirstLanguage() {
        return canPlayFlagSounds();
    }

    public QuizEventListener getListener() {
        return listener;
    }

    public void setListener(QuizEventListener listener) {
        this.listener = listener;
    }

}
