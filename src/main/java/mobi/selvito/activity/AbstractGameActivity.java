/*
 * Base for game screens that share one lazily built game model per game. getModel creates the
 * model on first use and registers it in the app state under the game name; a level change drops
 * it, clears the stored game models and reloads the pack, so the next getModel builds one for the
 * new level. Pack loading asks the model which cards to load, startPack starts the game only once
 * the pack is loaded, and canResumeGame tells whether the existing model can carry on.
 */
package mobi.selvito.activity;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.common.base.Function;

import mobi.selvito.D;
import mobi.selvito.aphabet.AbstractGameModel;
import mobi.selvito.domain.GameActivity;
import mobi.selvito.domain.GameLevel;

public abstract class AbstractGameActivity<O extends GameLevel, S extends GameActivity, T extends AbstractGameModel<S>>  extends CardsBaseActivity {


	/**
	 * Null means the next getModel call builds a new model; only getModel assigns it and
	 * resetModel clears it.
	 */
	protected T  model;
	protected LeftTopMenuGame leftTopMenuGame;
	@Override
	protected void onPause() {
		super.onPause();
		isAppWentToBg = true;
		timer.pauseTimer();

	}
	@Override
	protected void onResume() {
		super.onResume();
		refreshPackAsync();
		isAppWentToBg = false;


	}


	/**
	 * The model is reset before the refresh, so refreshPack's getModel call builds a fresh model
	 * whose card list drives the load.
	 */
	public  void onchangeLevel() {
		resetModel();
		refreshPackAsync();
	}
	private void resetModel() {
		model = null;
		getAppState().clearGameModels();
	}
	/**
	 * Uses never() as the in-progress check and applies the change through changeLevelTask 200 ms
	 * later on the handler.
	 */
	public void setUpLevelWithNever(int id) {
		setUpLevel(id, getAfterLevelChange(), never(), getCurrentLevel());
	}
	public Function<GameLevel,Void> getAfterLevelChange() {
		return	new Function<GameLevel, Void>() {
			@Override
			public Void apply(GameLevel level) {
				handler.postDelayed(changeLevelTask, 200);

				return null;
			}
		};
	}
	public void setUpLevelforSubMenu(int id) {
		setUpLevel(id, new Function<GameLevel, Void>() {

			@Override
			public Void apply(GameLevel level) {
				handler.postDelayed(changeLevelTask, 200);
				return null;
			}
		}, never(), getCurrentLevel());
	}
	/**
	 * Also hides the left menu once the change is scheduled, so setupLeftMenu must have run first.
	 */
	public void setUpLevelWithNeverView(View anchor) {
		Log.v("Levelchange", "setUpLevelWithNeverView = setupLevelwithView");
		setUpLevel(anchor, new Function<GameLevel, Void>() {

			@Override
			public Void apply(GameLevel level) {
				Log.v("Levelchange", "setUpLevelWithNeverView = viewapply");
				handler.postDelayed(changeLevelTask, 200);
				leftTopMenuGame.hideMenu();
				return null;
			}
		}, never(), getCurrentLevel());
	}
	public void setupLeftMenu(int viewer_menu, int audioslowdown) {

		leftTopMenuGame = new LeftTopMenuGame(this, viewer_menu, audioslowdown);
	}
	/**
	 * Unlike the never variants, passes the model's isMiddleOfGame as the in-progress check and
	 * changes level at once; calling it may build a model if none exists.
	 */
	public void setUpLevel(View anchor) {
		Log.v("Levelchange", "setUpLevelWithNeverView = setupLevel");
		setUpLevel(anchor, new Function<GameLevel, Void>() {

			@Override
			public Void apply(GameLevel level) {
				Log.v("Levelchange", "setUpLevelWithNeverView = apply");
				onchangeLevel();
				return null;
			}
		},new Function<Void, Boolean>() {

			@Override
			public Boolean apply(Void unused) {


				return getModel().isMiddleOfGame();
			}
		},getCurrentLevel());
	}
	public void setUpLevel(int id) {
		
		setUpLevel(id, new Function<GameLevel, Void>() {
			@Override
			public Void apply(GameLevel level) {
				onchangeLevel();
				return null;
			}
		},new Function<Void, Boolean>() {

			@Override
			public Boolean apply(Void unused) {
				return getModel().isMiddleOfGame();
			}
		},getCurrentLevel());
	}

	/**
	 * All four must hold: a model exists, a game is under way, languages are unchanged and the
	 * level setting still matches, so a level changed in settings forces a fresh start.
	 */
	protected boolean canResumeGame() {
		return model != null  && model.isMiddleOfGame()
			&&  !model.hasChangedLanguages() && isSameLevel();
	}

	private boolean isSameLevel() {
		// Compared by reference, so it holds only when settings return the very level object the
		// model was built with.
		return model.getLevel() == getCurrentLevel();
	}

	protected O getCurrentLevel() {
		return D.getSettings().getLevel(
				getGameName());
	}

	/**
	 * A no-argument Handler binds to the thread that creates the activity, so changeLevelTask runs
	 * there after the current callback returns.
	 */
	private final Handler handler = new Handler();
	final Runnable changeLevelTask = new Runnable() {
		@Override
		public void run() {
			onchangeLevel();

		}
	};
	protected Function<Void, T> getModelFunction() {

		return new Function<Void, T>() {

			@Override
			public T apply(Void unused) {

				return getModel();
			}
		};
	}

	@Override
	public void startPack() {
		super.startPack();

		if (!D.getAppState().isCurrentPackLoaded()) {
			goToPackSelector();
		} else {
			_player.cancelAnyQueueSounds();
			getModel().startGame();

		}

	}

	abstract protected T createModel();

	protected T getModel() {
		if (model == null) {
			model = createModel();
			getAppState().setGameModel(getGameName(), model);
		}
		return model;
	}

	@Override
	protected void refreshPack() {
		if (!D.getAppState().isCurrentPackSelected()) {
			goToPackSelector();
		} else {
			D.getPackResourcesLoader().loadCurrentPack(getModel().getCardsToLoad());

		}

	}
	public void resumeGame() {
		getModel().resumeGame();

	}

	@Override
	public void showScore() {
		// Card progress and stored models are cleared before leaving, so coming back starts a new
		// game instead of resuming; the score values travel as strings.
		getCurrentPackCardsModel().reset();
		getAppState().clearGameModels();
		Intent i = new Intent(this, ScoreActivity.class);
		i.putExtra("SCORE", "" + getModel().getMoveCount());
		i.putExtra("TIME", getTime());
		i.putExtra("SOURCE", getGameName());

		i.putExtra("MAXSCORE", "" + getModel().getMaxScore());
		startActivityForResult(i, 0);
	}

}
