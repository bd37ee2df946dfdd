/*
 * Provides the base for card-game screens: a sound player, flag and audio helpers, an app-mode
 * setting and pack loading. onCreate must run first because it creates the player, the helper and
 * the timer that the other methods use. refreshPackAsync starts one LoadingTask. The task shows a
 * dialog, runs the subclass's refreshPack off the UI thread, and then onPostLoading decides
 * whether to warn, start the pack or return to the pack selector. startPack starts the background
 * loading service and the game timer. Methods that touch views or sounds post their work to the UI
 * thread, so they can be called from any thread.
 */
package mobi.selvito.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.common.base.Function;

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.db.Activity;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.BaseCardsModel;
import mobi.selvito.domain.Card;
import mobi.selvito.domain.GameLevel;
import mobi.selvito.domain.MultiPackCardsModel;
import mobi.selvito.domain.Pack;
import mobi.selvito.resources.LocalResourceNotAvailableAndRemoteLoadingFailedException;
import mobi.selvito.ui.LevelChangeWidget;
import mobi.selvito.ui.QueuedSoundPlayer;
import mobi.selvito.util.FeedbackUtils;
import mobi.selvito.util.FlurryUtils;
import mobi.selvito.util.SoundPlayer;
import mobi.selvito.util.TimerUtils;

/**
 * Loads pack asynchronously and shows dialog
 */
public abstract class CardsBaseActivity extends BaseActivity {

	/**
	 * Fetched lazily from app state by getCurrentPackCardsModel and then kept for the life of the
	 * activity.
	 */
	protected BaseCardsModel _model;
	/**
	 * Holds at most one task and is null when none exists; finishLoading clears it so that a later
	 * refresh can build a new one.
	 */
	protected LoadingTask _loadingTask;
	/**
	 * This player exists from onCreate until onDestroy sets it to null.
	 */
	protected QueuedSoundPlayer _player;
	protected Random random = new Random();
	protected TimerUtils timer;

	/**
	 * Wraps _player for card playback and flag images, and is created right after the player in
	 * onCreate.
	 */
	AudioFlagsHelper audioFlagsHelper;

	public void cancelAnyQueueSounds() {
		_player.cancelAnyQueueSounds();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_player = new QueuedSoundPlayer(this);
		audioFlagsHelper = new AudioFlagsHelper(this, _player);
		// The mode is set before the pack-selector check, so shared app state already names this
		// game if navigation happens.
		D.getAppState().setMode(getMyMode());
		goToPackSelectorIfNoPackSelected();
		FlurryUtils.logEvent(this, "LOAD_GAME", FeedbackUtils.getLogParamsForGame(getGameName()));
		timer = new TimerUtils();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Restores this game's mode in the shared state whenever a launched activity returns a
		// result.
		D.getAppState().setMode(getMyMode());
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected abstract AppMode getMyMode();

	protected abstract void refreshPack();

	protected abstract String getGameName();

	public void playCardSoundWithFirstLanguage(final Card card) {
		audioFlagsHelper.playCardSoundWithFirstLanguage(card);
	}

	public void refreshFlagImages() {
		audioFlagsHelper.refreshFlags();
	}


	public void setupFlagDimension() {
		audioFlagsHelper.setupFlagDimension(null);
	}


	public void showHideFlag2() {
		audioFlagsHelper.showHideFlag2();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		_player.cleanup();
		_player = null;
	}

	protected void setupFirstLanguageReplayImage(int id) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Playback errors are printed and swallowed, so a tap on the replay image never
				// ends the activity.
				try {
					audioFlagsHelper.playCardSoundWithFirstLanguageWithTextRefresh(getCurrentPackCardsModel().getCurrentCard());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}


	public void setUpLevel(int id, Function<GameLevel, Void> levelCallback, Function<Void, Boolean> enabledCallback, GameLevel currentLevel) {
		// The widget is built only for its side effects on the view; the instance is not kept.
		new LevelChangeWidget(id, this, levelCallback, enabledCallback, currentLevel);
	}

	public void setUpLevel(View anchor, Function<GameLevel, Void> levelCallback, Function<Void, Boolean> enabledCallback, GameLevel currentLevel) {
		Log.v("Levelchange", "setUpLevelWithNeverView = setuplevel upper levelWidget");
		new LevelChangeWidget(anchor, this, levelCallback, enabledCallback, currentLevel);
	}

	public void showLoadingWarning() {
		// The dialog has to be built on the UI thread, but this method may be called from a
		// background thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showLoadingNOtPossibleMessage();

			}
		});
	}

	private void showLoadingNOtPossibleMessage() {
		// The dialog is shown only while the activity is running; any failure in building or
		// showing it is printed and ignored.
		if (getMe().isRunning())
			try {
				new AlertDialog.Builder(getMe())
						.setTitle(R.string.resource_loading_not_possible)
						.setMessage(R.string.resource_loading_not_possible_text)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// After the warning, the pack starts if it still has some valid
								// cards; otherwise the user goes back to the pack selector.
								startPackOrGoBackIfNoResources();
							}

						}).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	private void startPackOrGoBackIfNoResources() {
		if (getCurrentPackCardsModel().hasValidCards())
			startPack();
		else
			goToPackSelector();
	}


	/**
	 * This runs on the UI thread after loading. If the pack is not loaded, it goes to the
	 * selector. If the pack is loaded but has loading exceptions or unloadable resources, it shows
	 * the warning. Otherwise it starts the pack.
	 */
	protected void onPostLoading(boolean unLoadableResources) {
		Log.d(Constants.TAG, "onPostExecute");
		finishLoading();
		if (getAppState().isCurrentPackLoaded()) {
			if (getCurrentPackCardsModel().hasLoadingExceptions())
				showLoadingWarning();
			else if (unLoadableResources)
				showLoadingWarning();
			else
				startPack();
		} else {
			goToPackSelector();
		}
	}

	private void finishLoading() {
		if (_loadingTask != null) {
			// Cancelling a task that has already finished does nothing; the needed step is
			// clearing the reference below.
			_loadingTask.cancel(true);
		}
		_loadingTask = null;
	}

	protected void refreshPackAsync() {
		// The background loading service is stopped during a foreground refresh, and startPack
		// starts it again.
		getNavigator().stopPackLoadingService();
		if (isRunningAtFront()) {
			Log.d(Constants.TAG, "refreshPackAsync");
			// A new task is created only when none exists. A task still running is left alone, so
			// two loads never overlap. A finished task that was never cleared starts the pack
			// directly.
			if (_loadingTask == null) {
				Log.d(Constants.TAG, "loadingTask == null");
				_loadingTask = new LoadingTask();
				_loadingTask.execute("");
			} else {
				Log.d(Constants.TAG, "loadingTask != null");
				if (!_loadingTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
					Log.d(Constants.TAG, "running");
				} else {
					startPack();
				}
			}
		}
	}

	public class LoadingTask extends AsyncTask<String, String, String> {

		/**
		 * This flag is set only when the resource can be neither found locally nor loaded
		 * remotely. It is read in onPostExecute.
		 */
		boolean unLoadableResources = false;

		@Override
		protected String doInBackground(String... params) {
			Log.d(Constants.TAG, "doInBackground");
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			try {

				refreshPack();
				Log.d(Constants.TAG, "refreshpackDone");
			} catch (LocalResourceNotAvailableAndRemoteLoadingFailedException e) {
				Log.d(Constants.TAG, "unLoadableResources");
				unLoadableResources = true;
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d(Constants.TAG, "doInBackground:DONE");
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.d(Constants.TAG, "onPostExecute");
			// Once the activity is destroyed, the dialog and the follow-up navigation are skipped.
			if (!getMe().isDestroyed()) {
				dismissLoadingDialog();
				onPostLoading(unLoadableResources);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d(Constants.TAG, "onPreExecute");
			showLoadingDialog();
		}
	}

	protected BaseCardsModel getCurrentPackCardsModel() {
		// The model is cached after the first call and is not reloaded here, even if the current
		// pack changes later.
		if (_model == null) {
			_model = getAppState().getCardsModelFromCurrentPack();
		}
		return _model;
	}

	protected Card getCurrentCard() {
		return getCurrentPackCardsModel().getCurrentCard();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The pack selection is checked again only when this activity is in front, but auto-play
		// is switched off on every resume.
		if (isRunningAtFront()) {
			Log.d(Constants.TAG, "onResume " + hashCode() + " " + this.getClass().getName());
			goToPackSelectorIfNoPackSelected();
		}
		D.getSettings().setAutoPlay(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Queued sounds are cancelled on pause, so none keep playing while the screen is hidden.
		_player.cancelAnyQueueSounds();
	}

	public void startPack() {
		Log.d(Constants.TAG, "startPack: ");
		startLoadingResourcesInBackGround();
		// The game timer restarts on every call, including each time the pack is started again
		// after a warning.
		timer.startTimer();
	}

	private void startLoadingResourcesInBackGround() {
		getNavigator().startPackLoadingService();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void playCorrectAnswerSound() {
		runOnUiThread(new Runnable() {
			public void run() {
				// The sound plays only when the game-audio setting is on.
				if (D.getSettings().isGameAudio())
					_player.playSound(SoundPlayer.CORRECT_ANSWER, -2);

			}
		});
	}

	public void playWrongAnswerSound() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (D.getSettings().isGameAudio())
					_player.playSound(SoundPlayer.WRONG_ANSWER, -3);
			}
		});

	}

	public void hideField(final View view) {
		runOnUiThread(new Runnable() {
			public void run() {
				// GONE also removes the view from layout, so neighbouring views take over its
				// space.
				view.setVisibility(View.GONE);
			}
		});
	}

	public void hideField(int id) {
		hideField(findViewById(id));
	}


	public void packFinished() {
		// The finish event is recorded at once. The model reset and the score screen follow 300 ms
		// later, and both run on the UI thread.
		getProgressManager().addPackEvent(getCurrentPackCardsModel().getPack(), Activity.ActivityType.FINISH_PACK);
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getCurrentPackCardsModel().reset();
						showScore();
					}
				});

			}
		}, 300);
	}

	public abstract void showScore();

	public String getTime() {
		return timer.getTime();
	}

	protected void setupTimer(final int timerId, final int timerLabelId) {
		runOnUiThread(new Runnable() {
			public void run() {
				TextView timeView = (TextView) findViewById(timerId);

				// When the timer setting is off, both the time view and its label are hidden and
				// the timer gets no view to update.
				if (getSettings().isTimerOn()) {
					timer.setTimeView(timeView);
				} else {
					TextView timeViewLabel = (TextView) findViewById(timerLabelId);
					timeViewLabel.setVisibility(View.GONE);
					timeView.setVisibility(View.GONE);
				}
			}
		});
	}

	public void reDrawGrid(final int id) {
		runOnUiThread(new Runnable() {
			public void run() {
				((GridView) findViewById(id)).invalidateViews();
			}
		});
	}

	/**
	 * Each call builds a fresh model over all active packs; it is not stored in _model.
	 */
	public BaseCardsModel getMultiCardModel() {
		List<Pack> activePacks = D.getAppState().getActivePacks();
		return new MultiPackCardsModel(activePacks);
	}






}
