/*
 * Runs one bingo round. startGame draws as many random cards as the level's grid holds, wraps them
 * in BingoCardModel, fixes a shuffled display order, draws the grid on the UI thread and plays the
 * sound of a random card not yet found. Each grid click is checked against that card: a match
 * marks it correct, and a miss counts a bad answer. Either way, the next sound plays after 1500 ms
 * unless every card is correct, which ends the pack. The processing flag is set on a click and
 * cleared when the next sound plays.
 */
package mobi.selvito.bingo;

import android.view.View;
import android.widget.AdapterView;

import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import mobi.selvito.D;
import mobi.selvito.activity.BingoActivity;
import mobi.selvito.aphabet.AbstractGameModel;
import mobi.selvito.domain.BaseCardsModel;
import mobi.selvito.domain.Card;
import mobi.selvito.resources.CardLoadingInstruction;

public class BingoModel extends AbstractGameModel<BingoActivity> implements AdapterView.OnItemClickListener {

	protected List<BingoCardModel> cards = new ArrayList<BingoCardModel>();

	/**
	 * Maps grid position to an index in cards, one value per row, and is filled only once.
	 */
	protected int[][] shuffledOrder;

	private Random random = new Random();
	private BaseCardsModel cardsModel;
	List<Card> randomCards;
	BingoCardModel currentlyPlayingCard;

	public BingoModel(BingoActivity bingoActivity, BaseCardsModel baseCardsModel, BingoGameLevel currentLevel) {
		this.activity = bingoActivity;
		this.gameLocality = D.getSettings().getTargetLocality();
		this.size = currentLevel;
		this.cardsModel = baseCardsModel;
	}

	/**
	 * Built only while null, so resumeGame keeps the same layout. For example, with six cards
	 * shuffled to [4, 0, 5, 2, 1, 3], grid position 0 shows cards[4].
	 */
	public void shuffle() {
		if (this.shuffledOrder == null) {
			this.shuffledOrder = new int[getCardsLength()][1];
			List<Integer> indexes = new ArrayList<Integer>();
			int i;
			for (i = 0; i < getCardsLength(); i++) {
				indexes.add(i);
			}
			Collections.shuffle(indexes);
			i = 0;
			for (Integer index : indexes) {
				this.shuffledOrder[i][0] = index;
				i++;
			}
		}
	}

	/**
	 * Cached so the cards loaded through getCardsToLoad are the same ones later placed in the
	 * grid; playSuccess clears the cache when the pack finishes.
	 */
	private List<Card> getRandomCards() {
		if (randomCards == null)
			randomCards = getRandomCards(getLevel().getCardCount());
		return randomCards;
	}

	@Override
	public BingoGameLevel getLevel() {
		return (BingoGameLevel) this.size;
	}

	public void startGame() {
		setupRandomCards();
		drawGrid();
		playRandomSound();
	}

	/*
	 * This runs on the UI Thread
	 */
	private void drawGrid() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.initUI();
			}
		});
	}

	private void setupRandomCards() {
		for (Card card : getRandomCards()) {
			BingoCardModel cardModel = new BingoCardModel(card);
			cardModel.setOpen(true);
			this.cards.add(cardModel);
		}
		shuffle();
	}

	/**
	 * The base model returns index rows, and each row's first entry selects a card.
	 */
	private List<Card> getRandomCards(int howMany) {
		int[][] randomIndexes = this.cardsModel.getRamdomCards(howMany);
		List<Card> cards = new ArrayList<Card>();
		for (int i = 0; i < howMany; i++) {
			cards.add(this.cardsModel.getCardByIndex(randomIndexes[i][0]));
		}
		return cards;
	}

	private Collection<CardLoadingInstruction> getCardsToLoadF() {
		ArrayList<CardLoadingInstruction> result = new ArrayList<CardLoadingInstruction>();
		for (Card c : getRandomCards())
			result.add(new CardLoadingInstruction(c));
		return result;
	}

	/**
	 * The function defers the draw until it is applied, and then it uses the same cached random
	 * cards.
	 */
	@Override
	public Function<Void, Collection<CardLoadingInstruction>> getCardsToLoad() {
		return new Function<Void, Collection<CardLoadingInstruction>>() {

			public Collection<CardLoadingInstruction> apply(Void input) {
				return getCardsToLoadF();

			}
		};
	}

	/**
	 * Redrawing runs on the UI thread so every card shows its correct or open state again, and
	 * then a fresh sound plays.
	 */
	public void resumeGame() {
		drawGrid();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				redrawAllCards();
				playRandomSound();
			}
		});

	}

	/*
	 * This runs from the UI thread only!!!
	 */
	private void redrawAllCards() {
		for (BingoCardModel card : this.cards)
			card.showCardInCurrentState();
	}

	/**
	 * Picks the next target and clears processing, which reopens clicks. When reached through the
	 * delay timer, this runs on the Timer thread, not the UI thread.
	 */
	private void playRandomSound() {
		this.currentlyPlayingCard = getRandomCardFromCards();
		activity.playCardSoundWithFirstLanguage(currentlyPlayingCard._card);
		this.processing = false;
	}

	/************************* User action onItemClick ***********************************/

	/*
	 * Clicks are ignored unless isAllowedToClick() permits them.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!isAllowedToClick())
			return;
		// Blocks further clicks until playRandomSound clears the flag.
		this.processing = true;

		final BingoCardModel card = getCardByIndex(position);

		if (isMatch(card)) {
			markCorrect(card);
			playSuccess(card);
		} else {
			playTryAgain(card);
			playNewCardInDelay();
		}

	}

	/**
	 * Waits 1500 ms on a fresh Timer, and cancelling it after the single run ends its thread.
	 */
	private void playNewCardInDelay() {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				playRandomSound();
				timer.cancel();
			}
		}, 1500);
	}

	/**
	 * Compares the underlying cards, so nothing matches before the first sound has chosen a
	 * target.
	 */
	private boolean isMatch(BingoCardModel card) {

		if (currentlyPlayingCard == null)
			return false;
		else
			return this.currentlyPlayingCard.getCard().isSame(card.getCard());
	}

	public int getCardsLength() {
		return this.cards.size();
	}

	public BingoCardModel getCardByIndex(int position) {
		int i = this.shuffledOrder[position][0];
		return this.cards.get(i);
	}


	@Override
	public void upMoves() {
		this.moveCount++;
	}

	/**
	 * Card repainting touches views, so it is posted to the UI thread.
	 */
	private void markCorrect(final BingoCardModel card) {
		activity.runOnUiThread(new Runnable() {

			public void run() {
				card.markCorrect();
			}
		});
	}

	private BingoActivity getMyActivity() {
		return this.activity;
	}

	private void playTryAgain(BingoCardModel card) {
		this.badAnswerCount++;
		playTryAgainSound();
	}

	private void playSuccess(BingoCardModel card) {
		playSuccessSound();
		if (isFinished()) {
			this.randomCards = null;
			this.activity.packFinished();
		} else {
			playNewCardInDelay();
		}
	}

	/**
	 * Repeats random draws until it lands on a card not yet marked correct.
	 */
	private BingoCardModel getRandomCardFromCards() {
		BingoCardModel card;
		do {
			card = getRandomCard();
		} while (card.isCorrect());
		return card;
	}

	private BingoCardModel getRandomCard() {
		int nextInt = this.random.nextInt(getCardsLength());
		return this.cards.get(nextInt);
	}

	/*
	 * The game is finished once every card has been marked correct.
	 */
	private boolean isFinished() {
		for (BingoCardModel model : this.cards) {
			if (!model.isCorrect()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A game counts as in progress only when at least one card has been marked correct.
	 */
	@Override
	public boolean isMiddleOfGame() {
		return super.isMiddleOfGame() && hasPermanentlyOpenCards();
	}

	private boolean hasPermanentlyOpenCards() {
		for (BingoCardModel model : this.cards) {
			if (model.isCorrect()) {
				return true;
			}
		}
		return false;
	}

}
