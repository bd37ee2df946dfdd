/*
 * Supplies the cells of a quiz grid, one per card in the model, and subclasses build each cell in
 * getView. setTextView inflates a success cell with its star hidden and, when the model holds a
 * card at that index, fills it through setText, which sizes the label from the grid cell width
 * given by the activity. getSuccessViewWord reuses that cell and shows the star. Activity and
 * model must be set, by constructor or setters, before any view is built, because the count and
 * every size depend on them.
 */
package mobi.selvito.quizz;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.activity.QuizBaseActivity;
import mobi.selvito.activity.QuizImageActivity;
import mobi.selvito.domain.Card;
import mobi.selvito.domain.GameCardModel;
import mobi.selvito.util.TextUtils;

/**
 * Base adapter class for the quiz GridView
 * 
 */
public abstract class QuizzAdapterBase extends BaseAdapter {

	protected QuizBaseActivity activity;
	private QuizGameModelBase model;

	public QuizzAdapterBase(QuizBaseActivity activity, QuizGameModelBase model) {
		setActivity(activity);
		setModel(model);
	}

	public QuizzAdapterBase() {

	}

	public int getCount() {
		return this.getModel().getCardsLength();
	}

	/**
	 * The item is the boxed position, so item and id both equal the index.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	// create a new view for each item referenced by the Adapter
	public abstract View getView(int index, View convertView, ViewGroup parent);

	public View getSuccessViewWord(int index) {
		LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mergedView = setTextView(vi, this.getModel(), index);
		View star = mergedView.findViewById(R.id.star);
		star.setVisibility(View.VISIBLE);
		return mergedView;
	}

	/**
	 * The passed quizGameModelBase is not read; the card comes from getModel(). When the model,
	 * the entry at index or its card is null, the result is a blank success cell with the star
	 * hidden.
	 */
	public View setTextView(LayoutInflater vi, QuizGameModelBase quizGameModelBase, int index) {
		View iView = vi.inflate(R.layout.success_cell, null);
		TextView text = (TextView) iView.findViewById(R.id.success_text);
		TextView romanisation = (TextView) iView.findViewById(R.id.success_text_romanisation);
		iView.findViewById(R.id.star).setVisibility(View.GONE);
		if (this.getModel() == null || this.getModel().getCardByIndex(index) == null || this.getModel().getCardByIndex(index).getCard() == null) {
			return iView;
		}
		GameCardModel currentquizzcard = this.getModel().getCardByIndex(index);
		Card card = null;
		if (currentquizzcard != null) {
			card = currentquizzcard.getCard();

			setText(iView, text, romanisation, card);
		}
		return iView;
	}



	/**
	 * Text starts at 35% of the cell width, for example 70 for a 200-pixel cell, and is shrunk by
	 * resizeTextStartingFromdefinedSize until it fits the square.
	 */
	public void setText(View iView, TextView text, TextView romanisation, Card card) {
		View wordHolder = iView.findViewById(R.id.word_holder);
		int layoutWidth = getGridImageWidth();
		int layoutHeigth = getGridImageHeight();
		String label = card.getLabelInLanguage1Formatted();
		// Romanisation needs the setting on and a romanised target locality, and is never shown
		// for a single character from an alphabet pack.
		boolean isRomanised=D.getSettings().isLocalityRomanisedOn() && D.getSettings().getTargetLocality().isRomanised() && !card.isSingleCharacterInOneOfAlphabetPacks();
		TextUtils.setStandardOrLanguageFont(D.getSettings().getTargetLocality(), text, activity.getAssets());
		int size = getGridImageWidth();
		int startTextSize = (int) (size * 0.35);
		// In an image quiz over a word-only pack the romanised line is left empty even when
		// romanisation applies.
		if (isRomanised&&!isImageQuizForWordPack()) {
			String romanisedLabel = "(" + card.getRomanisation(D.getSettings().getTargetLocality()) + ")";
			text.setText(label);
			romanisation.setText(romanisedLabel);
			int font = TextUtils.resizeTextStartingFromdefinedSize(text, size, size, label, startTextSize);
			// The romanised line is half the fitted label size, for example 30 when the label
			// settles at 60.
			int abitsmaller = (int) (font * .5);
			romanisation.getPaint().setTextSize(abitsmaller);
		} else {
			text.setText(label);
			// Only this branch forces the text to a square and the holder to the full grid cell;
			// the romanised branch keeps the inflated layout sizes.
			text.getLayoutParams().width = (size);
			text.getLayoutParams().height = (size);
			TextUtils.resizeTextStartingFromdefinedSize(text, size, size, label, startTextSize);
			wordHolder.setLayoutParams(new FrameLayout.LayoutParams(layoutWidth, layoutHeigth));
		}
		text.setGravity(Gravity.CENTER);
		romanisation.setGravity(Gravity.CENTER);
	}

	private boolean isImageQuizForWordPack() {
		return this.activity instanceof QuizImageActivity&&D.getAppState().getCurrentPack().isWordOnly();
	}

	public QuizGameModelBase getModel() {
		return model;
	}

	public int getGridImageHeight() {
		QuizLevel level = this.getLevel();
		// A single-row level uses the whole grid content height; otherwise cells are square at the
		// image dimension.
		return level.getRows() == 1 ? this.getActivity().getGridContentHeight() : this.getActivity().getGridImageDimen();
	}

	public QuizLevel getLevel() {
		// The cast assumes the model's level is a QuizLevel.
		return (QuizLevel) (this.getModel().getLevel());
	}

	public int getGridImageWidth() {
		return this.getActivity().getGridImageDimen();
	}

	public QuizBaseActivity getActivity() {
		return activity;
	}

	public void setActivity(QuizBaseActivity activity) {
		this.activity = activity;
	}

	public void setModel(QuizGameModelBase model) {
		this.model = model;
	}

}
