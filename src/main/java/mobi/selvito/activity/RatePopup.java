/*
 * Shows a star-rating dialog whose OK button moves through steps tracked by isPositive and
 * isNegative. On the first press, with neither flag set, three or more stars with Play services
 * available brings up the Play rating question. Three or more stars without Play services sends
 * the rating at once, and fewer stars reveals the feedback box. On a later press, the positive
 * state opens the Play Store listing. The negative state sends feedback, unless the box is empty
 * and the stars have since risen to three or more, in which case it asks about Play. Sending means
 * an email plus an analytics event.
 */
package mobi.selvito.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.util.EmailUtils;
import mobi.selvito.util.FeedbackUtils;
import mobi.selvito.util.FlurryUtils;
import mobi.selvito.util.GooglePlayServicesUtil;
import mobi.selvito.util.StringUtil;

public class RatePopup extends Feedbackpopup {

	RatingBar bar;
	private AlertDialog alertDialog;
	/**
	 * At most one of the two flags is true; both stay false until the first OK press.
	 */
	boolean isNegative = false;
	boolean isPositive =false;
	Button negative;
	Button neutral;

	TextView positiveText;

	public void showFeedbackPopup (BaseActivity activity){
		this.activity=activity;

		final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setTitle(activity.getResources().getString(R.string.howrate));
		LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = vi.inflate(R.layout.rate_popup, null);
		alert.setView(v);
		alert.setCancelable(true);

		bar = (RatingBar)v.findViewById(R.id.rate_stars);

		this.feedback =(EditText) v.findViewById(R.id.feedback_text);
		this.feedback.setVisibility(View.GONE);

		this.positiveText =(TextView) v.findViewById(R.id.feedbackquestion);
		v.findViewById(R.id.feedback_text).setVisibility(View.GONE);
		v.findViewById(R.id.feedbackquestion).setVisibility(View.GONE);


		alert.setNeutralButton(activity.getResources().getString(R.string.ok),null);

		alert.setNegativeButton(activity.getResources().getString(R.string.cancel), null);

		alertDialog = alert.create();

		// Listeners are attached in onShow because the buttons exist only once the dialog is
		// shown. Setting a button's own click listener replaces the dialog's default handler, so
		// OK no longer closes the dialog and it can move to the next step.
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(final DialogInterface dialog) {
				neutral = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
				neutral.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						if(isNegative){
							if(hasGivenTextFeedback()){
								sendNegativeFeedback();	
							}else if(shouldAskAboutGoogleRating()){
								askAboutGoogle();
							}else{
								sendNegativeFeedback();
							}
						}else if(isPositive){
							goToGooglePlay();
						}else{
							saveRating(view);
						}
					}
				});
				negative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				negative.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						alertDialog.dismiss();
					}
				});
			}
		});

		alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alertDialog.show();
	}


	private boolean hasGivenTextFeedback() {
		return StringUtil.isNotEmpty(feedback.getText().toString());
	}


	private boolean shouldAskAboutGoogleRating() {
		return isPositiveRating() && GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
	}

	public void saveRating(View v) {
		if(shouldAskAboutGoogleRating()){			
			askAboutGoogle();			
		}else{
			negativeFeedback(v);
		}
	}

	private boolean isPositiveRating() {
		// Stars may be fractional: 3.0 counts as positive and 2.5 as negative.
		return bar.getRating()>=3;
	}

	private void askAboutGoogle() {
		feedback.setVisibility(View.GONE);
		positiveText.setVisibility(View.VISIBLE);

		isPositive=true;
		isNegative=false;
	}

	private void negativeFeedback(View v) {
		if(isPositiveRating()){
			sendNegativeFeedback();
		}else{
			feedback.setVisibility(View.VISIBLE);
			isPositive=false;
			isNegative=true;
		}
	}

	private void sendNegativeFeedback() {
		float rating = bar.getRating();
		String texts = feedback.getText().toString();

		Map<String, String> params = FeedbackUtils.getLogParams();
		// The float is turned into text, so three stars is logged as "3.0".
		params.put("RATING", "" + rating);
		params.put("FEEDBACK", texts);

		// With zero stars and empty text nothing is emailed or logged, but the dialog still closes
		// with a thank-you.
		if(rating>0 || StringUtil.isNotEmpty(feedback.getText().toString())){
			EmailUtils.sendEmail(EmailUtils.EmailType.NEGDEEFBACK, rating + " "+ feedback.getText().toString(), activity.getPackageName(), getContext());
			FlurryUtils.logEvent(D.getAppState().getCurrentActivity(), "RATING", params);
		}

		alertDialog.dismiss();
		thankyou();
	}

	private void thankyou() {
		Toast.makeText(activity, activity.getResources().getString(R.string.Thank_you_for_your_feedback),
				Toast.LENGTH_LONG).show();
	}

	private Map<String, String> getContext()
	{
		return FeedbackUtils.getGeneralAppContext(activity);
	}

	private void goToGooglePlay() {
		thankyou();
		alertDialog.dismiss();
		ratePositive(activity);
	}

	public static void ratePositive(BaseActivity activity) {
		// The market scheme opens the store listing for this app's own package name.
		Intent i = new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id="+activity.getPackageName() ) );
		activity.startActivity(i);
	}
}
