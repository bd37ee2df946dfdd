/*
 * Renders one bingo cell by pairing a TextImageWidget with a BingoCardModel. Opening a card shows
 * its picture, sized by the width and height given at construction, or its formatted label.
 * Marking a card correct shows a star image instead. setWidget and setCard must be called before
 * any open or mark call, because those methods use both fields directly.
 */
package mobi.selvito.bingo;

import android.view.Gravity;

import mobi.selvito.R;
import mobi.selvito.activity.BingoActivity;
import mobi.selvito.ui.TextImageWidget;
import mobi.selvito.util.TextUtils;

public class BingoViewHolder {

	private TextImageWidget widget;
	private BingoCardModel card;
	private BingoActivity activity;
	private int width;
	private int height;

	public BingoViewHolder(BingoActivity bingoActivity, int width, int height) {
		activity = bingoActivity;
		this.width = width;
		this.height = height;
	}

	public void markCardAsCorrect() {
		widget.setImageAndShow(activity.getResources().getDrawable(R.drawable.star));
	}

	public void openCardAsOpen() {
		if (isWords()) {
			setLabel();
		} else {
			setImage();
		}
	}

	private boolean isWords() {
		//TODO add sliders
		return false;
	}

	/**
	 * Delegates to markCardAsCorrect, so opening a correct card shows the same star as marking it.
	 */
	public void openCardAsCorrect() {
		markCardAsCorrect();
	}

	private void setImage() {
		// image
		widget.setImageAndShow(card.getCard().getImage(width, height));
	}

	private void setLabel() {
		// text
		setText(card.getCard().getLabelInLanguage1Formatted());
	}

	private void setText(String labelInLanguage) {
		// Reformats the label through TextUtils with the argument 3 before any styling, so the
		// size chosen below is based on the final text.
		labelInLanguage = TextUtils.splitIfNecessaryCondUpcase(labelInLanguage, 3);
		TextUtils.setStandardFont(widget.getText(), activity.getAssets());
		widget.getText().setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
		widget.getText().setTextColor(activity.getResources().getColor(R.color.text_big_dark_onwhite));
		// Runs after the label is reformatted and before setTextAndShow, so the widget displays
		// text whose size is already set.
		activity.setTextSize(labelInLanguage, widget.getText());
		widget.setTextAndShow(labelInLanguage);
	}

	// getters and setters
	
	public BingoCardModel getCard() {
		return card;
	}

	public void setCard(BingoCardModel card) {
		this.card = card;
	}

	public void setWidget(TextImageWidget widget) {
		this.widget = widget;
	}

	


}
