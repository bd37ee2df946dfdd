/*
 * Base for form screens whose subclasses call the four-argument onCreate with a layout and the ids
 * of its submit and cancel buttons, and implement onSubmit. Submit checks canSubmit, then runs
 * onSubmit, shows a thank-you toast and finishes; if the check fails it calls showErrors and stays
 * open. Cancel only finishes.
 */
package mobi.selvito.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import mobi.selvito.R;

public abstract  class AbstractFormActivity extends BaseActivity {

	protected abstract void onSubmit();

	public void onCreate(Bundle savedInstanceState, int feedbackcancel,
			int feedbackok, int layoutId) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the buttons are looked up, or findViewById finds nothing.
		setContentView(layoutId);
		Button submit = (Button) findViewById(feedbackok);

		Button cancel = (Button) findViewById(feedbackcancel);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (canSubmit()) {
					onSubmit();
					thankyou();
					goBack();
				} else {
					showErrors();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goBack();
			}
		});

	}

	protected void showErrors() {
	}

	protected boolean canSubmit() {
		return true;
	}

	private void thankyou() {
		Toast.makeText(this, getThankYouMessage(), Toast.LENGTH_LONG).show();
	}

	protected String getThankYouMessage() {
		return getResources().getString(R.string.Thank_you_for_your_feedback);
	}

	private void goBack() {
		finish();
	}
}
