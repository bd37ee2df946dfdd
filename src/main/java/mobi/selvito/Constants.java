/*
 * Holds the log tag and the colour resource ids for the four game difficulty levels.
 */
package mobi.selvito;

public class Constants {

	public static final String TAG = "selvito";

	public static final int COLOR_EASY = R.color.game_level_easy;
	public static final int COLOR_NORMAL = R.color.game_level_normal;
	public static final int COLOR_HARD = R.color.game_level_hard;
	public static final int COLOR_VERY_HARD = R.color.game_level_very_hard;
}
