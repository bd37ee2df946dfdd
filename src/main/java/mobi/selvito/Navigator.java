/*
 * Turns navigation requests into activity starts and popups on whichever activity the app state
 * reports as current. Most targets go through goToActivity, which posts to the UI thread and
 * starts the target with FLAG_ACTIVITY_CLEAR_TOP through startActivityForResult with request code
 * 1, so callers on any thread can navigate. navigateByKey maps a localized menu label to settings,
 * feedback, the pack selector or an app mode's activity. The popup methods cast the current
 * activity to BaseActivity, so it has to be one.
 */
package mobi.selvito;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import mobi.selvito.activity.BaseActivity;
import mobi.selvito.activity.MemoryGameActivity;
import mobi.selvito.activity.PackSelectorActivity;
import mobi.selvito.activity.RatePopup;
import mobi.selvito.activity.ReportBadWordPopup;
import mobi.selvito.activity.SettingsActivity;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.Card;
import mobi.selvito.domain.ContextMenuItem;
import mobi.selvito.resources.CurrentPackLoadingService;

public class Navigator {

	public void goHome() {
		goToActivity(PackSelectorActivity.class);

	}

	/**
	 * Starts from the given activity rather than the current one, with the target found by class
	 * name at run time.
	 */
	public void loadApp(Activity mainActivity) {
		goToActivity(mainActivity,
				 getMainActivityClass(mainActivity));
	}
	/**
	 * An absent class becomes a RuntimeException, so loadApp fails at once; for example a package
	 * name a.b loads a.b.MainActivity.
	 */
	private Class<? extends AbstractMainActivity> getMainActivityClass(Activity mainActivity) {
		// The main activity class is looked up as <package>.MainActivity
		try {
			return (Class<? extends AbstractMainActivity>) Class.forName(mainActivity.getPackageName()+".MainActivity");
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public void goToPackSelector() {
		goToActivity(getCurrentActivity(),PackSelectorActivity.class);
	}
	/**
	 * Runs on the UI thread and starts the pack selector with CLEAR_TOP through plain
	 * startActivity, so no result comes back, then builds a PendingIntent for it over its parent
	 * stack and sets it as a notification builder's content intent.
	 */
	public void goToChildPackSelector() {
		{
			getCurrentActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Intent resultIntent = new Intent(getCurrentActivity(),
							PackSelectorActivity.class);
					resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					getCurrentActivity().startActivity(resultIntent);
					TaskStackBuilder stackBuilder = TaskStackBuilder
							.create(getCurrentActivity());
					stackBuilder
							.addNextIntentWithParentStack(resultIntent);
					PendingIntent resultPendingIntent = stackBuilder
							.getPendingIntent(0,
									PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

					@SuppressWarnings("unused")
					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
							getCurrentActivity());
					mBuilder.setContentIntent(resultPendingIntent);
				}
			});
		}

	}


	private  Activity getCurrentActivity() {
		return D.getAppState().getCurrentActivity();
	}

	/**
	 * CLEAR_TOP finishes the activities above an existing instance of the target instead of
	 * stacking a second copy; posting through runOnUiThread lets callers off the UI thread
	 * navigate too.
	 */
	private void goToActivity(final Activity activity, final Class<? extends Activity> target) {
		System.out.println("goToActivity1 from"+activity.getClass()+" "+activity.hashCode());
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					Intent intent = new Intent(activity, target);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					activity.startActivityForResult(intent, 1);
				}
			});

	}
	private void goToActivity( final Class<? extends Activity> target) {
		Activity activity = getCurrentActivity();
		goToActivity(activity,target);
	}

	public void goToSettings() {
		goToActivity(SettingsActivity.class);
	}


	public void startPackLoadingService() {
		CurrentPackLoadingService.run();
	}

	public void stopPackLoadingService() {
		CurrentPackLoadingService.stop();

	}

	/**
	 * Sends the user to the launcher home screen without finishing this app's activities; NEW_TASK
	 * is needed because the home activity lives in another task.
	 */
	public void leaveApp() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getCurrentActivity().startActivity(intent);
	}

	public void startAppAgain() {
		 goToActivity(D.getAppDefinition().getMainActivity());
	}

	public void goToMemoryGame() {
		goToActivity(MemoryGameActivity.class);

	}

	/**
	 * Labels are compared in the given activity's language and checked in the order settings,
	 * feedback, pack selector; any other key is looked up as an app mode label and that mode's
	 * activity is opened.
	 */
	public void navigateByKey(String key,Activity activity) {
		if (ContextMenuItem.SETTINGS.getLabel(activity).equals(key)) {
			goToSettings();
		}
		else if (ContextMenuItem.FEEDBACK.getLabel(activity).equals(key)) {
			goToRateMe();
		}
		else if (ContextMenuItem.SELECT_PACK.getLabel(activity).equals(key)) {
			goToPackSelector();
		}
		else  {
			AppMode mode = AppMode.getByLabel(key,activity);
			goToActivity(mode.getMyActivity());
		}

	}

	public void goToRateMe() {
		new RatePopup().showFeedbackPopup((BaseActivity) getCurrentActivity());
	}

	public void reportBadWord(Card currentCard) {
		new ReportBadWordPopup().showReportBadWordPopup((BaseActivity) getCurrentActivity(),true,currentCard);

	}

	/**
	 * With no mode set yet, falls back to the pack selector.
	 */
	public void goToPackBasedOnMode() {

		AppMode mode = D.getAppState().getMode();
		if (mode != null) {
			goToActivity(mode.getMyActivity());
		} else {
			goToPackSelector();
		}

	}

	/**
	 * Does nothing unless the pack selector is in front, so it can be called from any screen;
	 * hidePurchaseAllLinkIfNotNull works the same way.
	 */
	public void refreshPackSelectorGridIfNotNull() {
		if (getCurrentActivity() instanceof PackSelectorActivity) {
			PackSelectorActivity p = (PackSelectorActivity) getCurrentActivity();
			p.refreshPackSelectorGridIfNotNull();
		}

	}
	public void hidePurchaseAllLinkIfNotNull() {
		if (getCurrentActivity() instanceof PackSelectorActivity) {
			PackSelectorActivity p = (PackSelectorActivity) getCurrentActivity();
			p.hidePurchaseAllLinkIfNotNull();
		}

	}

	public void navigate(Class<? extends BaseActivity> myActivity) {
		goToActivity(myActivity);
	}

}
