/*
 * Builds text cells for a translation quiz grid from the base class text cell. After success the
 * current card's position shows the starred success cell and all others become white images. Every
 * cell except the success cell is sized to the grid cell.
 */
package mobi.selvito.quizz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import mobi.selvito.R;
import mobi.selvito.activity.QuizBaseActivity;

public class QuizzAdapterTranslations extends QuizzAdapterBase {

	@SuppressWarnings("unused")
	public QuizzAdapterTranslations() {

	}

	public QuizzAdapterTranslations(QuizBaseActivity activity, QuizGameModelBase model) {
		super(activity, model);
	}

	public View getView(int index, View convertView, ViewGroup parent) {
		int layoutWidth = getGridImageWidth();
		int layoutHeigth = getGridImageHeight();
		LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View image;
		if (getModel().isSuccess()) {
			if (index == this.getModel().getCurrentCard().getPosition()) {
				// Returned before the layout params below, so the success cell keeps its inflated
				// sizing.
				return getSuccessViewWord(index);
			}
			image = new ImageView(getActivity());
			((ImageView) image).setImageResource(R.drawable.white);
		}  else {
			image = setTextView(vi, this.getModel(), index);
		}
		image.setLayoutParams(new AbsListView.LayoutParams(layoutWidth, layoutHeigth));
		return image;
	}

}
