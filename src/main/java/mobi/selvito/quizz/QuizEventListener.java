/*
 * Callbacks a delegated quiz model fires on wrong and right picks.
 */
package mobi.selvito.quizz;

public interface QuizEventListener {

	void onDelegateTryAgain();

	void onDelegateSuccess();

}
