/*
 * Shows the end-of-pack result screen. When the intent extras name a known quiz source and carry
 * numeric score strings, it draws one star per question, filled for each success, and picks a
 * random message from a string array chosen by score band. Otherwise it shows a random title
 * message for the current mode. The four buttons go through a PackFinishNavigator built from the
 * current AppMode and its next steps. That navigator either opens the next step's activity or
 * falls back to learn mode and the pack selector.
 */
package mobi.selvito.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.Random;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.QuizMode;
import mobi.selvito.util.LayoutUtils;
import mobi.selvito.util.TextUtils;

public class ScoreActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Intent extra keys. SCORE and MAXSCORE arrive as strings and are parsed here, and SOURCE
	 * names the quiz that opened this screen.
	 */
	public static final String MAXSCORE = "MAXSCORE";
	public static final String SCORE = "SCORE";
	public static final String SOURCE = "SOURCE";
	private Random random = new Random();

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.score_new);
		initDrawer();

		if (isQuizz())
		{

			Bundle b = getIntent().getExtras();
			String score = b.getString(SCORE);
			String maxscore = b.getString(MAXSCORE);

			try
			{
				// A missing or non-numeric value throws NumberFormatException, which the catch
				// below turns into the non-quiz layout.
				int max = new Integer(maxscore);
				int successCount = new Integer(score);
				GridView starts = (GridView) findViewById(R.id.stars);
				starts.setAdapter(new StarImageAdapter(getBaseContext(), successCount, max));
				starts.setNumColumns(max);
				// The int cast truncates, so 7 of 10 gives 70, which is medium, and 2 of 3 gives
				// 66. Values above 100 match no branch and keep the perfect default.
				int percentage = (int) (((double) successCount / (double) max) * 100);
				int leverlArray = R.array.score_perfect;

				// Bands are 0 to 50 low, 51 to 79 medium, 80 to 99 high, and exactly 100 perfect.
				if (percentage <= 50)
				{
					leverlArray = R.array.score_low;
				}
				else if (percentage < 80 && percentage > 50)
				{
					leverlArray = R.array.score_med;
				}
				else if (percentage < 100 && percentage >= 80)
				{
					leverlArray = R.array.score_high;
				}
				else if (percentage == 100)
				{
					leverlArray = R.array.score_perfect;
				}
				TextUtils.setText(this, R.id.text, getRandomStringFromArray(leverlArray));
				LayoutUtils.show(this, R.id.stars);
			}
			catch (NumberFormatException e)
			{
				LayoutUtils.hide(this, R.id.stars);
				TextUtils.setText(this, R.id.text, getMainText());
			}

		}
		else
		{
			LayoutUtils.hide(this, R.id.stars);
			TextUtils.setText(this, R.id.text, getMainText());
		}
		TextUtils.setStandardFont(this, R.id.text);

		TextUtils.setText(this, R.id.button1, getString(R.string.Replay));

		TextUtils.setText(this, R.id.button3, getString(R.string.Change_pack));
		TextUtils.setText(this, R.id.button4, getString(R.string.Change_pack_new));

		TextUtils.setText(this, R.id.button2, getNextToText());

		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		findViewById(R.id.button3).setOnClickListener(this);
		findViewById(R.id.button4).setOnClickListener(this);

	}

	private boolean isQuizz()
	{
		// The helpers after isImageQuiz read SOURCE without checking it, so the null checks here
		// must come first. Short-circuiting && means those helpers only run when SOURCE is
		// non-null.
		return getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString(SOURCE) != null && (isImageQuiz() || isWordQuiz() || isTranslationQuiz() || isMixQuiz() || isMultiQuiz());

	}

	/**
	 * Supplies max grid cells, each a new ImageView. The first successCount indices get a lit star
	 * and the rest an unlit one, so 3 of 5 gives on, on, on, off, off.
	 */
	public class StarImageAdapter extends BaseAdapter
	{
		private Context ctx;
		private int successCount;
		private int max;

		public StarImageAdapter(Context context, int successCount, int max)
		{
			ctx = context;
			this.successCount = successCount;
			this.max = max;
		}

		public int getCount()
		{
			return max;
		}

		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int index, View convertView, ViewGroup parent)
		{
			ImageView iView = new ImageView(ctx);
			if (index < successCount)
				iView.setImageResource(R.drawable.score_star_on);
			else
				iView.setImageResource(R.drawable.score_star_off);
			return iView;
		}
	}

	private String getMainText()
	{
		return getRandomStringFromArray(getGameNavigator().getTitleTextId());
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		v.setSelected(true);

		if (id == R.id.button1)
		{
			getGameNavigator().replay();

		}

		else if (id == R.id.button2)
		{
			getGameNavigator().goToNext();

		}

		else if (id == R.id.button4)
		{
			// The new-pack button switches to learn mode before opening the pack selector, while
			// button3 keeps the current mode.
			D.getAppState().setMode(AppMode.LEARN);

			goToPackSelector();

		}

		else if (id == R.id.button3)
		{

			goToPackSelector();

		}

	}

	/**
	 * Reads the mode and its next game and quiz steps once, when the navigator is built. The
	 * returned navigator keeps acting on those values even if the app mode changes later.
	 */
	public PackFinishNavigator getGameNavigator()
	{
		final AppMode currentMode = D.getAppState().getMode();
		final AppMode nextGameStep = currentMode.getNextGameStep();
		final AppMode nextQuizGameStep = currentMode.getNextQuizStep();

		return new PackFinishNavigator()
		{

			@Override
			public void replay()
			{
				D.getNavigator().navigate(currentMode.getMyActivity());

			}

			@Override
			public void goToNextGame()
			{
				// With no following quiz step, control returns to learn mode in the pack selector.
				if (nextQuizGameStep != null)
				{
					D.getNavigator().navigate(nextQuizGameStep.getMyActivity());
				}
				else
				{
					ScoreActivity.this.getAppState().setMode(AppMode.LEARN);
					ScoreActivity.this.goToPackSelector();
				}

			}

			@Override
			public void goToNext()
			{
				if (nextGameStep != null)
				{
					D.getNavigator().navigate(nextGameStep.getMyActivity());
				}
				else
				{
					ScoreActivity.this.getAppState().setMode(AppMode.LEARN);
					ScoreActivity.this.goToPackSelector();

				}

			}

			@Override
			public int getTitleTextId()
			{

				return currentMode.getScoreTitleProperty();
			}

			@Override
			public int getNextGameTextId()
			{
				// Without a next step the label falls back to packfinish_next_memory, while
				// goToNext then sends the user to the pack selector.
				return nextGameStep != null ? nextGameStep.getScoreIncomingStringProperty() : R.string.packfinish_next_memory;
			}

		};

	}

	private boolean isMixQuiz()
	{
		return getIntent().getExtras().getString(SOURCE).equals(QuizMixActivity.QUIZZ);
	}

	private boolean isImageQuiz()
	{
		return getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString(SOURCE) != null ? getIntent().getExtras().getString(SOURCE).equals(QuizMode.IMAGE_QUIZ.toString()) : false;
	}

	private boolean isWordQuiz()
	{
		return getIntent().getExtras().getString(SOURCE).equals(QuizMode.WORD_QUIZ.toString());
	}

	private boolean isTranslationQuiz()
	{
		return getIntent().getExtras().getString(SOURCE).equals(QuizMode.TRANSLATION_QUIZ.toString());
	}

	private boolean isMultiQuiz()
	{
		return getIntent().getExtras().getString(SOURCE).equals(QuizMixAllPacksActivity.QUIZZ);
	}

	private String getNextToText()
	{
		return getString(getGameNavigator().getNextGameTextId());

	}

	private String getRandomStringFromArray(int id)
	{
		String[] array = getResources().getStringArray(id);
		// nextInt gives 0 to length minus 1, so the index stays in range. An empty array makes
		// nextInt throw IllegalArgumentException.
		return array[Math.max(random.nextInt(array.length), 0)];
	}

	@Override
	public int getDrawerImageId()
	{
		return R.id.score_context;
	}

}
