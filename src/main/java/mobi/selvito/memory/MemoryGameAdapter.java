/*
 * Feeds the memory card grid, with one square cell per card model. A position maps to a card
 * through the model's shuffled order. Each cell's MemoryViewHolder is created once with the
 * inflated view and reused after that. On every bind the holder is detached from the card it
 * showed before and attached to the new one, so flipping a card reaches only the views that now
 * display it.
 */
package mobi.selvito.memory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.selvito.R;
import mobi.selvito.activity.MemoryGameActivity;

public class MemoryGameAdapter extends BaseAdapter {

    private MemoryGameActivity activity;
    private MemoryGameModel model;

    public MemoryGameAdapter(MemoryGameActivity gameActivity, MemoryGameModel memoryGameModel) {
        activity = gameActivity;
        model= memoryGameModel;
    }

    @Override
    public int getCount() {
        return model.getCardsLength();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // inflates a card view when no recycled view is passed in, and binds the view to the card at the position
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            int gridImageDimen = activity.getGridImageDimen();
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.memory_card, parent, false);
            MemoryViewHolder memoryViewHolder = new MemoryViewHolder(activity, gridImageDimen, gridImageDimen);
            memoryViewHolder.setImg((ImageView) view.findViewById(R.id.memory_card_image));
            memoryViewHolder.setLabel((TextView) view.findViewById(R.id.memory_card_label));
            memoryViewHolder.setRomanisedLabel((TextView) view.findViewById(R.id.memory_card_label_romanisation));
            view.setTag(memoryViewHolder);
            view.setLayoutParams(new AbsListView.LayoutParams(gridImageDimen, activity.getGridImageDimen()));
        }
        setupView(position, (MemoryViewHolder) view.getTag());
        return view;

    }

    private void setupView(int position, MemoryViewHolder memoryViewHolder) {
        if (getModel() == null)
            throw new RuntimeException();
        MemoryCardModel card = getModel().getCardByIndex(position);
        // If the holder were not removed from the previous card's view list, a recycled cell would
        // still flip when that other card opens or closes.
        if (memoryViewHolder.getCard() != null)
            memoryViewHolder.getCard().myViews.remove(memoryViewHolder);
        card.addView(memoryViewHolder);
        memoryViewHolder.setCard(card);
        // Applies the card's current state at once, so a reused cell does not keep showing the
        // face of the card it displayed before.
        card.showCardInCurrentState();
    }

    private MemoryGameModel getModel() {
        return model;
    }
}
