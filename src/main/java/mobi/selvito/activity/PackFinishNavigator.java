/*
 * Actions for replaying or moving on, plus text resource ids.
 */
package mobi.selvito.activity;

public interface PackFinishNavigator {
	void replay();

	void goToNext();

	void goToNextGame();

	int getTitleTextId();

	int getNextGameTextId();

}
