/*
 * Supplies the bingo grid cells. Each cell is a square TextImageWidget whose BingoViewHolder is
 * attached to the card model at that grid position, so any later change in that card's state
 * redraws the cell.
 */
package mobi.selvito.bingo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import mobi.selvito.activity.BingoActivity;
import mobi.selvito.ui.TextImageWidget;

public class BingoAdapter extends BaseAdapter {


	private BingoActivity activity;
	private BingoModel model;

	public BingoAdapter(BingoActivity bingoActivity, BingoModel bingoModel) {
		activity = bingoActivity;
		model = bingoModel;
	}

	public int getCount() {
		return model.getCardsLength();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * New cells are sized gridImageDimen by gridImageDimen and keep their holder as the view tag.
	 * Recycled cells reuse it.
	 */
	public View getView(int index, View view, ViewGroup parent) {
		if (view == null) {
			int gridImageDimen = activity.getGridImageDimen();
			view = new TextImageWidget(activity, null);

			BingoViewHolder holder = new BingoViewHolder(activity, gridImageDimen, gridImageDimen);
			holder.setWidget((TextImageWidget) view);

			view.setTag(holder);
			view.setLayoutParams(new AbsListView.LayoutParams(gridImageDimen, activity.getGridImageDimen()));
		}
		setupView(index, (BingoViewHolder) view.getTag());
		return view;
	}

	private void setupView(int index, BingoViewHolder holder) {
		if (getModel() == null)
			throw new RuntimeException();
		BingoCardModel card = getModel().getCardByIndex(index);
		// A recycled holder is removed from its previous card's view list first; otherwise,
		// marking that old card correct would also repaint this cell.
		if (holder.getCard() != null)
			holder.getCard().myViews.remove(holder);
		card.addView(holder);
		holder.setCard(card);
		card.showCardInCurrentState();
	}

	private BingoModel getModel() {
		return model;
	}
}
