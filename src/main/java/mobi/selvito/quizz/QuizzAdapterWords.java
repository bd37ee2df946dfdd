/*
 * Builds text cells for a word quiz grid, casting the model to QuizGameModelWords and drawing a
 * white blank wherever the model marks a position empty. After success the current card's position
 * gets the starred success cell and every other position a white blank.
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

public class QuizzAdapterWords extends QuizzAdapterBase {

	@SuppressWarnings("unused")
	public QuizzAdapterWords() {

	}

	public QuizzAdapterWords(QuizBaseActivity activity, QuizGameModelBase model) {
		super(activity, model);
	}

	public View getView(int index, View convertView, ViewGroup parent) {
		int layoutWidth = getGridImageWidth();
		int layoutHeigth = getGridImageHeight();
		return getWordQuizView(index, layoutWidth, layoutHeigth);
	}

	private View getWordQuizView(int index, int layoutWidth, int layoutHeigth) {
		LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View image;
		if (getModel().isSuccess()) {
			if (index == this.getModel().getCurrentCard().getPosition()) {
				return getSuccessViewWord(index);
			}
			image = new ImageView(getActivity());
			((ImageView) image).setImageResource(R.drawable.white);
		}  else {
			// The cast throws ClassCastException unless the adapter was built with a words model;
			// it only runs before success.
			QuizGameModelWords model = (QuizGameModelWords) getModel();
			if (model.isEmptyPosition(index)) {
				image = new ImageView(getActivity());
				((ImageView) image).setImageResource(R.drawable.white);
				// Empty-position blanks return before the layout params are set, so unlike other
				// cells they are not sized to the grid cell.
				return image;
			}
			image = setTextView(vi, model, index);
			
		}
		image.setLayoutParams(new AbsListView.LayoutParams(layoutWidth, layoutHeigth));
		return image;
	}

}
