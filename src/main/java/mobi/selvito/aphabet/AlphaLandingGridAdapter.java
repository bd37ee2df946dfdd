/*
 * Backs a grid with the current card's letters: the count comes from the model's letterCount, the
 * items come from its getLetter, and each position doubles as its id.
 */
package mobi.selvito.aphabet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import mobi.selvito.activity.AlphabetActivity;

public class AlphaLandingGridAdapter extends BaseAdapter {

  private AlphabetActivity activity;
  private AlphabetModel model;

  public AlphaLandingGridAdapter(AlphabetActivity activity, AlphabetModel model) {
    this.activity = activity;
    this.model = model;
  }

  @Override
  public int getCount() {
    // Reflects the card set up most recently, and is zero before the first card and after reset.
    return model.getLetterCount();
  }

  @Override
  public Object getItem(int position) {
    return model.getLetter(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ImageView imageView = new ImageView(activity);

    return null;
  }


}
