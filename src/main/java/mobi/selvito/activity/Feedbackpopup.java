/*
 * Shows a dialog with one text field; OK emails the text either as feedback or as a bad-word
 * report and thanks the user with a toast, while cancel just closes the dialog. The activity and
 * field are stored because the OK listener reads them after the method returns; each call
 * overwrites them.
 */
package mobi.selvito.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import mobi.selvito.R;
import mobi.selvito.util.EmailUtils;
import mobi.selvito.util.FeedbackUtils;
import mobi.selvito.util.StringUtil;

public class Feedbackpopup {
	BaseActivity activity;
	EditText feedback;

	public void showFeedbackPopup(BaseActivity baseActivity, final boolean wordsReporting) {
		this.activity = baseActivity;

		final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setTitle(activity.getResources().getString(R.string.Feedback));
		LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = vi.inflate(R.layout.feedbackform, null);
		feedback = (EditText) v.findViewById(R.id.feedback);
		alert.setView(v);
		alert.setCancelable(true);

		alert.setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String text = feedback.getText().toString();
				// When StringUtil.isNotEmpty rejects the text, nothing is sent and no toast is
				// shown.
				if (StringUtil.isNotEmpty(text)) {
					// wordsReporting chooses the BADWORD email type; otherwise the text is sent as
					// FEEDBACK, together with the package name and the app context text.
					EmailUtils.sendEmail(wordsReporting ? EmailUtils.EmailType.BADWORD : EmailUtils.EmailType.FEEDBACK,
							text, activity.getPackageName(), FeedbackUtils.getGeneralAppContext(activity));
					Toast.makeText(activity, activity.getResources().getString(R.string.Thank_you_for_your_feedback),
							Toast.LENGTH_LONG).show();
				}
			}
		});
		// A null listener makes the button only dismiss the dialog.
		alert.setNegativeButton(activity.getResources().getString(R.string.cancel), null);
		alert.show();
	}
}
