/*
 * Draws one memory-game card into an ImageView, a main label and a romanised label. closeCard
 * shows the card back, and openCard shows the face, chosen from the card model, the app
 * definition, the current pack and the settings. The views and the card come in through setters
 * after construction, so setImg, setLabel, setRomanisedLabel and setCard must all run before
 * closeCard or openCard, or those calls hit null fields. The width and height given to the
 * constructor size the images, the speaker icon and the text fitting. The image and the main label
 * are never both left visible, and the romanised label shows only beside the main label.
 */
package mobi.selvito.memory;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.activity.MemoryGameActivity;
import mobi.selvito.domain.Locality;
import mobi.selvito.util.StringUtil;
import mobi.selvito.util.TextUtils;

public class MemoryViewHolder {
	private ImageView img;
	private TextView label;
	private TextView romanisedlabel;
	private MemoryGameActivity activity;
	private MemoryCardModel card;
	/**
	 * The cell size used to request images, reset layout params and fit text; setSoundImage uses
	 * half of it.
	 */
	private int width;
	private int height;

	public MemoryViewHolder(MemoryGameActivity activity, int width, int height) {
		this.activity = activity;
		this.width = width;
		this.height = height;
	}

	/**
	 * Restores full size as well as the back image, because setSoundImage halves the layout
	 * params; without the reset, a holder that last showed the speaker would draw its back at half
	 * size.
	 */
	public void closeCard() {
		img.setImageResource(R.drawable.memory_card);
		showIMage();
		img.getLayoutParams().width = width;
		img.getLayoutParams().height = height;
	}

	/**
	 * Shows the image and hides both labels, so a card that last showed text loses its words.
	 */
	private void showIMage() {
		{
			img.setVisibility(View.VISIBLE);
			label.setVisibility(View.GONE);
			romanisedlabel.setVisibility(View.GONE);
		}
	}

	/**
	 * When the model reports isFirstCard, the face is an image or a label, decided below;
	 * otherwise the target-language side is shown through openSecondCard.
	 */
	public void openCard() {
		if (card.isFirstCard()) {
			if (shouldOpenFirstCardAsImage()) {
				setImage();

			} else {
				openFirstCardsAsLabel();
			}

		} else {
			{
				openSecondCard();

			}

		}
	}

	/**
	 * In a children app the answer is an image unless the current pack is words only. Otherwise it
	 * also needs the images setting on: for example, images on with a words-only pack gives false,
	 * so the card opens as a label.
	 */
	private boolean shouldOpenFirstCardAsImage() {
		boolean result = true;
		if (D.getAppDefinition().isChildrenApp()) {
			if (D.getAppState().getCardsModelFromCurrentPack().isWordsOnly()) {
				result = false;
			}
		} else {
			if (!D.getSettings().isUseImagesMemoryGame()) {
				result = false;
			} else {
				if (D.getAppState().getCardsModelFromCurrentPack().isWordsOnly()) {
					result = false;
				}
			}

		}

		return result;

	}

	/**
	 * The single-character alphabet check runs first, so it wins over the numbers-pack check. Only
	 * the last case uses the language-2 label in the native locality; the other two use the target
	 * locality.
	 */
	private void openFirstCardsAsLabel() {
		if (card._card.isSingleCharacterInOneOfAlphabetPacks()) {
			setText(card.getCard().getLabelInLanguage1Formatted(), D.getSettings().getTargetLocality());
		} else if (card._card.getParent().isAlphabetNumbers()) {
			setText(card.getCard().getNumber(), D.getSettings().getTargetLocality());
		} else {
			setText(card.getCard().getLabelInLanguage2Formatted(), D.getSettings().getNativeLocality());
		}
	}

	/**
	 * For single-character alphabet cards, the romanised setting takes precedence, then audio
	 * shows a speaker icon, and otherwise the language-1 label shows. A card in a numbers pack
	 * shows its language-1 label. The images-only setting shows the picture, and any other card
	 * shows its target-language label.
	 */
	private void openSecondCard() {
		if (card._card.isSingleCharacterInOneOfAlphabetPacks()) {
			if (D.getSettings().isLocalityRomanisedOn()) {

				setText(card.getCard().getRomanisationForTargetLanguage(), D.getSettings().getTargetLocality()) ;

			} else if (!D.getSettings().isLocalityRomanisedOn()) {
					if (D.getSettings().isAudio()) {
						setSoundImage();
					} else {
						setText(card.getCard().getLabelInLanguage1Formatted(),  D.getSettings().getTargetLocality());
					}
				

			}
		} else if (card._card.getParent().isAlphabetNumbers()) {
			setText(card.getCard().getLabelInLanguage1Formatted(), D.getSettings().getTargetLocality());
		} else if (isImagesOnly()) {
			setImage();
		} else {
			Locality targetLocality = D.getSettings().getTargetLocality();
			// Romanisation is added only when the target locality supports it and the user setting
			// is on; if either is false, the plain two-argument path runs.
			if (targetLocality.isRomanised() && D.getSettings().isLocalityRomanisedOn()) {

				setText(card.getCard().getLabelInLanguageFormatted(targetLocality), D.getSettings().getTargetLocality(), card.getCard()
						.getRomanisation(targetLocality));

			} else {
				setText(card.getCard().getLabelInLanguageFormatted(targetLocality), D.getSettings().getTargetLocality());
			}
		}
	}

	private boolean isImagesOnly() {
		return D.getSettings().isImageOnlyMemoryGame();
	}

	private void setSoundImage() {
	
		Drawable speakerDrawable = activity.getResources().getDrawable(R.drawable.speaker_black);
		img.setImageDrawable(speakerDrawable);
		// Casting truncates the size, so a 200 by 301 cell gives a 100 by 150 icon.
		img.getLayoutParams().width = (int) (width * .5);
		img.getLayoutParams().height = (int) (height * .5);
		showIMage();

	}

	private void setImage() {
		img.setImageDrawable(card.getCard().getImage(width, height));
		showIMage();

	}

	private void setText(String labelInLanguageFormatted, Locality targetLocality) {
		setText(labelInLanguageFormatted, targetLocality, null);

	}

	/**
	 * Splits and conditionally upcases the text, with 3 passed to the splitter, then strips system
	 * characters, then applies the locality's font. After that it swaps the image for the label.
	 */
	private void setText(String labelInLanguage, Locality locality, String romanisation) {
		final String s = TextUtils.splitIfNecessaryCondUpcase(labelInLanguage, 3);
		final String finalString = TextUtils.cleanTextFromSystemCharacters(s);
		TextUtils.setStandardOrLanguageFont(locality, label, activity.getAssets());
		label.setText(finalString);
		label.setTextColor(activity.getResources().getColor(R.color.text_big_dark_onwhite));
		img.setVisibility(View.GONE);
		label.setVisibility(View.VISIBLE);
		// The fitting starts at 35% of the cell height; for example, a height of 200 gives a
		// starting size of 70.
		double textSizeFactor = .35;
		if (StringUtil.isNotEmpty(romanisation)) {
			String romanisedText = TextUtils.cleanTextFromSystemCharacters(romanisation);
			romanisedlabel.setVisibility(View.VISIBLE);
			romanisedlabel.setGravity(Gravity.CENTER_HORIZONTAL);
			label.setGravity(Gravity.CENTER_HORIZONTAL);
			int finalsize = TextUtils.resizeTextStartingFromdefinedSize(label, width, height, finalString,
					(int) (height * textSizeFactor));
			// The romanised text gets half the fitted size of the main label, truncated, so a
			// fitted size of 45 gives 22.
			int abitsmaller = (int) (finalsize * 0.5);
			romanisedlabel.setText("(" + romanisedText + ")");
			romanisedlabel.getPaint().setTextSize(abitsmaller);
		} else {
			// This cast throws a ClassCastException unless the label sits in a LinearLayout.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) label.getLayoutParams();
			params.height = height;
			params.width = width;
			romanisedlabel.setVisibility(View.GONE);
			label.setGravity(Gravity.CENTER);
			activity.setTextSize(finalString, label);
			TextUtils.resizeTextStartingFromdefinedSize(label, width, height, finalString,
					(int) (height * textSizeFactor));
		}
	}

	public MemoryCardModel getCard() {
		return card;
	}

	/**
	 * openCard reads this model, but closeCard does not.
	 */
	public void setCard(MemoryCardModel card) {
		this.card = card;
	}

	public ImageView getImg() {
		return img;
	}

	public void setImg(ImageView img) {
		this.img = img;
	}

	public TextView getLabel() {
		return label;
	}

	public void setLabel(TextView label) {
		this.label = label;
	}

	public void setRomanisedLabel(TextView romanisedLabel) {
		this.romanisedlabel = romanisedLabel;
	}

}
