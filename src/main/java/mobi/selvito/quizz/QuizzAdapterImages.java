/*
 * Builds picture cells for an image quiz grid, creating a new ImageView per call instead of
 * reusing convertView. Before success each cell shows its card's image scaled to the grid cell.
 * Once the model reports success, the current card's position becomes a success cell and every
 * other cell is blanked with a white drawable.
 */
package mobi.selvito.quizz;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import mobi.selvito.R;
import mobi.selvito.activity.QuizBaseActivity;
import mobi.selvito.domain.Card;
import mobi.selvito.domain.GameCardModel;

public class QuizzAdapterImages extends QuizzAdapterBase {

	@SuppressWarnings("unused")
	public QuizzAdapterImages() {

	}

	public QuizzAdapterImages(QuizBaseActivity activity, QuizGameModelBase model) {
		super(activity, model);
	}

	public View getView(int index, View convertView, ViewGroup parent) {
		int layoutWidth = getGridImageWidth();
		int layoutHeigth = getGridImageHeight();
		return getPicQuizView(index, layoutWidth, layoutHeigth);
	}

	/**
	 * The image is requested at full screen pixel size from the display metrics, while the view
	 * itself is sized to one grid cell.
	 */
	public View getSuccessView() {
		DisplayMetrics lMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(lMetrics);
		int height = lMetrics.heightPixels;
		int width = lMetrics.widthPixels;
		Card card = this.getModel().getCurrentCard().getCard();
		LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View mergedView = vi.inflate(R.layout.success_cell, null);
		ImageView image = (ImageView) mergedView.findViewById(R.id.success_pic);
		image.setImageDrawable(card.getImage(width, height));
		mergedView.setLayoutParams(new AbsListView.LayoutParams(getGridImageWidth(), getGridImageHeight()));
		return mergedView;
	}

	private View getPicQuizView(int index, int layoutWidth, int layoutHeigth) {
		View mergedView;
		QuizGameModelBase model = this.getModel();
		ImageView image;
		if (model.isSuccess()) {
			if (index == this.getModel().getCurrentCard().getPosition()) {
				return getSuccessView();
			} else {
				image = new ImageView(getActivity());
				mergedView = image;
				image.setImageResource(R.drawable.white);
			}
		} else {
			image = new ImageView(getActivity());
			mergedView = image;
			GameCardModel currentquizzcard = model.getCardByIndex(index);
			// An index with no card entry leaves an empty ImageView.
			if (currentquizzcard != null) {
				Card card = currentquizzcard.getCard();
				image.setImageDrawable(card.getImage(layoutWidth, layoutHeigth));
			}
		}
		image.setLayoutParams(new AbsListView.LayoutParams(layoutWidth, layoutHeigth));
		// Padding is 3% of cell height on each side, for example 15 pixels for a 500-pixel cell;
		// the success cell returned earlier gets none.
		if (getLevel().getRows() == 1) {
			int paddingValue = (int) (getGridImageHeight() * 0.03);
			image.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
		}
		return mergedView;
	}

}
