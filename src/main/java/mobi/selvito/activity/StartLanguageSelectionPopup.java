/*
 * Runs a one- or two-step dialog in which the user picks languages from a wheel of flag items, and
 * writes each choice to D.getSettings(). showPopup builds the dialog, hooks wheel taps and
 * attaches the caller's dismiss listener. It then shows the dialog on the UI thread, where
 * askForLanguage1 fills the wheel for the first step. The current step is not kept in a field:
 * isFirst reads it from the neutral button's label, which askForLanguage1 sets to next or done and
 * askForLanguage2 sets to finish. The static predicates work out the mode (two languages, native
 * only, or target only) from the app definition and state.
 */
package mobi.selvito.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import mobi.selvito.AbstractMainActivity;
import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.domain.Locality;
import mobi.selvito.ui.wheel.OnWheelClickedListener;
import mobi.selvito.ui.wheel.WheelView;

public class StartLanguageSelectionPopup {
			
	private Locality[] localitiesNative;
	private Locality[] localitiesTarget;
	private WheelView wheel;
	private AlertDialog alertDialog;
	private BaseActivity activity;
	private Button neutral;
	private Button negative;

	/**
	 * Order matters: initDialog creates alertDialog and wheel, which initWheel and
	 * setOnDismissListener then use, so calling those first would throw a NullPointerException.
	 */
	public void showPopup(AbstractMainActivity activity,DialogInterface.OnDismissListener onDismissListener) {
		this.activity = activity;
		initDialog(activity);
		initWheel();
		setOnDismissListener(onDismissListener);
		try {
			showPopupInUiThread(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The dialog is shown through runOnUiThread, so showPopup does not have to run on the main
	 * thread.
	 */
	private void showPopupInUiThread(AbstractMainActivity activity) {
		activity.runOnUiThread(new Runnable() {
            public void run() {
            	showpopup();
            }
        });
	}

	private void showpopup() {
		try { 
			alertDialog.show();
			// Must come after show(), because getButton only returns the buttons once the dialog's
			// views exist, and askForLanguage1 relabels them.
			askForLanguage1();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		alertDialog.setOnDismissListener(listener);
	}

	private void initWheel() {
		// A tap on a wheel item acts like the neutral button: it stores that item, then moves to
		// the native step if still on the first step, or else closes.
		wheel.addClickingListener(new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				
				setValue(itemIndex);
				if (isFirst()) {
					askForLanguage2();
				} else {
					finishHere();
				}
				
			}
		});
	}


	/**
	 * cancel dismisses the dialog, which fires the listener given to showPopup.
	 */
	protected void finishHere() {
		alertDialog.cancel();
		alertDialog.dismiss();
		
	}

	/**
	 * In two-language mode the first step's label is next, so the index goes to the target
	 * locality, and the second step's label is finish, so it goes to the native one. In
	 * native-only mode the first label is done, so isFirst is false and the index goes to the
	 * native locality.
	 */
	private void setValue(int newValue) {
		if (isFirst() || !isAskingFor2Languages() && !isAskingForNativeOnly()) {
			D.getSettings().setLocalityTarget(localitiesTarget[newValue]);		
		} else {
			D.getSettings().setLocalityNative(localitiesNative[newValue]);		
		}
	}

	private void initDialog(AbstractMainActivity activity) {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setTitle("ttt");
		LayoutInflater vi = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = vi.inflate(R.layout.select_languages, null);
		alert.setView(view);
		// The back key and outside taps do not close the dialog; only the buttons and wheel taps
		// end the flow.
		alert.setCancelable(false);
		wheel = (WheelView) view.findViewById(R.id.country);
		
		localitiesTarget = D.getAppState().getTargetLocalities();
		localitiesNative = D.getAppState().getNativeLocalities();
		
		wheel.setVisibleItems(3);

		// The listeners here are null because the real handlers are set in onShow, so a click does
		// not dismiss the dialog on its own.
		alert.setNeutralButton(activity.getResources().getString(R.string.next), null);		
		alert.setNegativeButton(activity.getResources().getString(R.string.cancel), null);		
		
		alertDialog = alert.create();
		
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {

				// The buttons only exist once the dialog is shown, so they are looked up here.
				neutral = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
				neutral.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						setValue(wheel.getCurrentItem());
						if (isAskingFor2Languages() && isFirst()) {
							askForLanguage2();
						} else {
							finishHere();
						}
					}
				});;
				negative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				negative.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// On the first step, or in any one-step mode, the negative button is
						// cancel. On the second step it is back, which saves the native choice and
						// redraws the first step.
						if (isFirst() || !isAskingFor2Languages()) {
							finishHere();
						} else {
							setValue(wheel.getCurrentItem());
							askForLanguage1();
						}
					}
				});;

			}
		});
	}
	
	/**
	 * neutral stays null until onShow has run, and that state counts as the first step.
	 */
	private boolean isFirst() {
		return neutral == null || neutral.getText().equals(activity.getResources().getString(R.string.next));
	}

	private void askForLanguage1() {
		alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(activity.getResources().getString(R.string.cancel));
		if (isAskingFor2Languages()) {
			
			askForLanguagege(D.getSettings().getTargetLocality(), activity.getResources().getString(R.string.Which_language_do_you_want_to_learn), localitiesTarget);
			alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setText(activity.getResources().getString(R.string.next));

		} else if (isAskingForNativeOnly()) {
			
			askForLanguagege(D.getSettings().getNativeLocality(), activity.getResources().getString(R.string.Select_Your_Native_language), localitiesNative);
			alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setText(activity.getResources().getString(R.string.done));
			
		} else {
			
			askForLanguagege(D.getSettings().getTargetLocality(), activity.getResources().getString(R.string.Which_language), localitiesTarget);
			alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setText(activity.getResources().getString(R.string.done));
			
		}

	}

	/**
	 * True when any of the three modes applies, that is, when the app has something for the user
	 * to choose.
	 */
	public static boolean shouldPromptForLanguages() {
		return isAskingFor2Languages() ||
				isAskingForNativeOnly() ||
				isASkingForTargetLanguage();
	}

	private static boolean isASkingForTargetLanguage() {
		return D.getAppDefinition().has2Languages() && D.getAppState().hasMoreThanOnePOssibleTargetLocality();
	}

	public static boolean isAskingForNativeOnly() {
		// Two languages, a fixed target and at most one possible target locality: only the native
		// language is asked for.
		return isSingleTargetLanguageApp() && !D.getAppState().hasMoreThanOnePOssibleTargetLocality();
	}

	public static boolean isAskingFor2Languages() {
		return D.getAppDefinition().has2LanguagesThatCanBeChanged() ||
				isSingleTargetLanguageAppWithMultipleTargetOptions();
	}

	public static boolean isSingleTargetLanguageAppWithMultipleTargetOptions() {
		return isSingleTargetLanguageApp() && D.getAppState().hasMoreThanOnePOssibleTargetLocality();
	}

	public static boolean isSingleTargetLanguageApp() {
		return !D.getAppDefinition().canChangeTargetLanguage() && D.getAppDefinition().has2Languages();
	}

	private void askForLanguage2() {
		askForLanguagege(D.getSettings().getNativeLocality(), activity.getResources().getString(R.string.Select_Your_Native_language), localitiesNative);
		alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setText(activity.getResources().getString(R.string.finish));
		alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(activity.getResources().getString(R.string.back));

	}

	/**
	 * Swaps in the locality list, preselects the saved value and retitles the dialog.
	 */
	private void askForLanguagege(Locality defaultValue, String title, Locality[] localities) {
		wheel.setViewAdapter(new FlagSelectionAdapter(localities, activity));
		wheel.setCurrentItem(getCurrentItemIndex(defaultValue,localities));
		alertDialog.setTitle(title);
	}

	/**
	 * Linear search by equals that falls back to index 0 when the saved locality is null or
	 * absent; for example, default B in {A, B, C} gives 1 and default D gives 0.
	 */
	private int getCurrentItemIndex(Locality defaultValue, Locality[] localities) {
		int i = 0;
		for (Locality l : localities) {
			if (l.equals(defaultValue)) {
				return i;
			}
			i++;
		}
		return 0;
	}

	public void dialogDismiss() {
		alertDialog.cancel();
		alertDialog.dismiss();
	}
	
}
