/*
 * Quiz that picks a random enabled mode for each round and delegates the round to a sub-model for
 * that mode. Sub-models are created lazily, cached per mode and registered with this object as
 * their listener. Their playCurrentCard, loading and click handling do the work, and success or
 * failure comes back through onDelegateSuccess and onDelegateTryAgain. This object scores the
 * round and schedules the next card. All sub-models share size, maxcards, activity and the same
 * card sequence, so every mode advances the same pack.
 */
package mobi.selvito.quizz;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.selvito.domain.Card;
import mobi.selvito.domain.QuizMode;
import mobi.selvito.resources.CardLoadingInstruction;

public class QuizGameModelMixed extends QuizGameModelBase implements QuizEventListener {

	private QuizMode currentMode;

	Map<QuizMode, QuizzAdapterBase> adapters = new HashMap<QuizMode, QuizzAdapterBase>();
	Map<QuizMode, QuizGameModelBase> models = new HashMap<QuizMode, QuizGameModelBase>();

	/**
	 * Uniform random choice among the currently enabled modes.
	 */
	private QuizMode getNextCardMode() {
		List<QuizMode> currentModes = QuizMode.getEnabledValues();
		int next = random.nextInt(currentModes.size());
		return (QuizMode) currentModes.toArray()[next];
	}

	/**
	 * Clearing currentMode makes getCurrentMode draw a new mode for this round; the count here
	 * feeds this model's own getMaxScore.
	 */
	@Override
	public void playCurrentCard() {
		playedCardsCount++;
		currentMode = null;
		QuizMode mode = getCurrentMode();
		QuizGameModelBase model = getModelFromMode(mode);
		model.init();
		model.playCurrentCard();
	}

	private QuizGameModelBase getModelFromMode(QuizMode m) {

		QuizGameModelBase modelForMode;
		if (models.get(m) != null) {
			modelForMode = models.get(m);
		} else {
			// The sub-model receives this model's card sequence, so advancing it here also
			// advances what the sub-model plays.
			modelForMode = (m.createModel(size, maxcards, activity, model));
			modelForMode.setListener(this);
			models.put(m, modelForMode);
		}
		return modelForMode;
	}

	public QuizMode getCurrentMode() {
		if (currentMode == null) {
			currentMode = getNextCardMode();
		}
		return currentMode;
	}

	/**
	 * Uses a cached adapter when one exists for the mode, otherwise asks the mode for an adapter
	 * bound to the current sub-model.
	 */
	public QuizzAdapterBase getTargetGameAdapter() {
		return adapters.get(getCurrentMode()) != null ? adapters.get(getCurrentMode()) : getCurrentMode()
				.getAdapter(getCurrentModel(), activity);
	}

	public QuizGameModelBase getCurrentModel() {
		return getModelFromMode(getCurrentMode());
	}

	@Override
	public void loadCurrentPageResources() {
		getCurrentModel().loadCurrentPageResources();
	}

	@Override
	public CardLoadingInstruction getLoadingInstruction(Card card) {

		CardLoadingInstruction cardLoadingInstruction = new CardLoadingInstruction(card);
		cardLoadingInstruction.setAudioOnly(false);
		cardLoadingInstruction.setFirstLanguageOnly(false);
		cardLoadingInstruction.setImageOnly(false);

		return cardLoadingInstruction;

	}

	@Override
	public void onDelegateTryAgain() {
		// The delegate counts the miss in its own counter, so it is counted again here for this
		// model's score.
		badAnswerCount++;
	}

	@Override
	public void onDelegateSuccess() {
		// Reads the delegate's retry flag, because a wrong pick is recorded on the delegate, not
		// here.
		if (getCurrentModel().notReshuffled()) {
			upMoves();
		}

		// This model has no listener, so it schedules its own playCard, which advances the shared
		// pack and calls the override above.
		playNextCardInDelay();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		getCurrentModel().onItemClick(parent, view, position, id);

	}

	public boolean isCurrentModeTranslations() {
		return getCurrentMode() == QuizMode.TRANSLATION_QUIZ;
	}

	public boolean isCurrentModeWords() {
		return getCurrentMode() == QuizMode.WORD_QUIZ;

	}

}
