/*
 * Shows a dialog for reporting a wrong word or translation on a card and emails the report. The
 * spinner lists the target language and, for non-alphabet packs in two-language apps, also the
 * native language. Choosing an entry fills loc1/loc2 and label1/label2 so that language 1 is the
 * chosen one. Send stays disabled until the comment has text. onSubmit then builds a plain-text
 * email from those fields, the card id and the comment.
 */
package mobi.selvito.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Map;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.domain.Card;
import mobi.selvito.domain.Locality;
import mobi.selvito.util.EmailUtils;
import mobi.selvito.util.FeedbackUtils;
import mobi.selvito.util.LayoutUtils;

public class ReportBadWordPopup {
	EditText comment;
	BaseActivity activity;
	Spinner spinner_language;
	Card card;
	String Language;
	TextView text_translated;
	/**
	 * The localities and labels are set only by the spinner's selection listener. Until then the
	 * localities are null and the labels are empty text.
	 */
	private Locality loc1;
	private Locality loc2;
	private String label1="";
	private String label2="";

	public void showReportBadWordPopup (BaseActivity activity, final Boolean wordsReporting, Card currentCard){
		this.activity=activity;
		card= currentCard;
		final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setTitle("Report Bad Word");
		LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = vi.inflate(R.layout.report_badword, null);

		text_translated = (TextView) view.findViewById(R.id.txt_selected_translation_word);
		spinner_language = (Spinner) view.findViewById(R.id.spinner_language);
		final ArrayList<String> language_list = new ArrayList<String>();

		// Note-letter cards hide the language and translated-word rows, though the spinner is
		// still filled.
		if(currentCard.isNoteLetter()){
			LayoutUtils.hide(view, R.id.txt_language);
			LayoutUtils.hide(view, R.id.spinner_language);
			LayoutUtils.hide(view, R.id.word_header);
			LayoutUtils.hide(view, R.id.txt_selected_translation_word);
		}else{
			LayoutUtils.show(view, R.id.txt_language);
			LayoutUtils.show(view, R.id.spinner_language);
			LayoutUtils.show(view, R.id.word_header);
			LayoutUtils.show(view, R.id.txt_selected_translation_word);
		}

		// The list has one entry for alphabet packs or single-language apps. Otherwise the target
		// language is at position 0 and the native language at position 1.
		if(D.getAppState().getCurrentPack().isAnyAlphabetPack()|| !D.getAppDefinition().has2Languages()){
			language_list.add(D.getSettings().getTargetLocality().getLabelInNativeOrSystemLocality(activity));
		}else{
			language_list.add(D.getSettings().getTargetLocality().getLabelInNativeOrSystemLocality(activity));
			language_list.add(D.getSettings().getNativeLocality().getLabelInNativeOrSystemLocality(activity));
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_spinner_item, language_list);

		dataAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner_language.setAdapter(dataAdapter);
		spinner_language
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {		
				Language = language_list.get(position).toString();

				// Position 0 makes the target language language 1. In single-language apps only
				// loc1 and label1 are set, so loc2 and label2 keep their earlier values.
				if(position==0){
					text_translated.setText(card.getLabelInLanguage1());
					if(D.getAppDefinition().has2Languages()){
						loc1 = D.getSettings().getTargetLocality();
						loc2=D.getSettings().getNativeLocality();
						label1=card.getLabelInLanguage1();
						label2=card.getLabelInLanguage2();
					}else{
						loc1=D.getSettings().getTargetLocality();
						label1=card.getLabelInLanguage1();
					}
				}else{
					// Position 1 swaps the roles: the native language becomes language 1, and
					// label1 takes the card's second-language label.
					text_translated.setText(card.getLabelInLanguage2());
					loc2 = D.getSettings().getTargetLocality();
					loc1=D.getSettings().getNativeLocality();
					label2=card.getLabelInLanguage1();			
					label1=card.getLabelInLanguage2();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				//nothing happened		
			}
		});

		comment = (EditText) view.findViewById(R.id.edit_comment);

		alert.setView(view);
		alert.setCancelable(true);

		alert.setPositiveButton("Send", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The dialog's default handling closes it after this runs. The thank-you appears
				// even if sending failed, because onSubmit swallows every error.
				onSubmit(wordsReporting);
				thankyou();
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		final AlertDialog alertDialog = alert.create();
		alertDialog.show();

		// The button exists only after show(), so it is disabled here; the text watcher re-enables
		// it.
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

		comment.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// This is re-checked on every edit, so clearing the comment disables Send again.
				alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
				.setEnabled(canSubmit());
			}
		});
	}

	protected void onSubmit(boolean wordReporting){
		EmailUtils.EmailType emailType;
		// A words report is sent as BADWORD, and any other report as FEEDBACK.
		if(wordReporting){
			emailType=EmailUtils.EmailType.BADWORD;
		}else{
			emailType=EmailUtils.EmailType.FEEDBACK;
		}
		String language1="";
		// If no language was selected, loc1 is null and the NullPointerException is caught,
		// leaving the language as empty text; loc2 below works the same way.
		try{
			language1=loc1.getEnglishLabel();
		}catch(Exception e){
		}
		String language2="";
		try{
			language2=loc2.getEnglishLabel();
		}catch(Exception e){
		}

		try{
			// Each field goes on its own line using the platform line separator. A missing card or
			// a failure while sending is ignored.
			EmailUtils.sendEmail(emailType,
					"Language 1: "+language1+System.getProperty("line.separator")+
					"Language 2: "+ language2+ System.getProperty("line.separator")+ 
					"Card: "+ card.id+ System.getProperty("line.separator")+ 
					"Label 1: " + label1+ System.getProperty("line.separator")+
					"Label 2: " + label2+ System.getProperty("line.separator")+
					"Comment/Corrected Translation: " + comment.getText().toString(),
					activity.getPackageName(),getContext());
		}catch(Exception e){
			//not able to send nvm
		}
	}

	private void thankyou() {
		Toast.makeText(activity, activity.getResources().getString(R.string.Thank_you_for_your_feedback),
				Toast.LENGTH_LONG).show();
	}

	private Map<String, String> getContext()
	{
		return FeedbackUtils.getGeneralAppContext(activity);
	}


	protected boolean canSubmit() {
		// Only null or empty text blocks Send; a comment of just spaces still counts as
		// submittable.
		return !Strings.isNullOrEmpty(comment.getText().toString());
	}

}
