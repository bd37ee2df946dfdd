/*
 * Four constants naming quiz kinds, one of them a mix.
 */
package mobi.selvito.quizz;

public enum QuizMode {

    MIX,

    GUESSWORDWSFROMWORD,

    GUESSIMAGESFROMWORD,

    GUESSWORDSFROMIMAGE

}
