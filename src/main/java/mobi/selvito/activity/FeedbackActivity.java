/*
 * Sends the text typed into the feedback field by email as a feedback message, together with the
 * package name and a map of general app context. canSubmit is true only when the field holds at
 * least one character.
 */
package mobi.selvito.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.google.common.base.Strings;

import java.util.Map;

import mobi.selvito.R;
import mobi.selvito.util.EmailUtils;
import mobi.selvito.util.FeedbackUtils;

public class FeedbackActivity extends BaseActivity {


		EditText feedback;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			feedback = (EditText) findViewById(R.id.feedback);
		}
	protected void onSubmit(){
		EmailUtils.sendEmail(EmailUtils.EmailType.FEEDBACK, feedback.getText().toString(), getPackageName(),getContext());
	}

	private Map<String,String> getContext() {
		return FeedbackUtils.getGeneralAppContext(this);
	}

	protected boolean canSubmit(){
			return !Strings.isNullOrEmpty(feedback.getText().toString());

	}

	@Override
	public int getDrawerImageId() {
		// Zero is returned in place of a drawer image id.
		return 0;
	}
}
