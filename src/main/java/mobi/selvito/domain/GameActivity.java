/*
 * Callbacks a game screen provides for pack completion and answer sounds.
 */
package mobi.selvito.domain;

public interface GameActivity {

    public void packFinished();

    void playCorrectAnswerSound();

    void playWrongAnswerSound();

}
