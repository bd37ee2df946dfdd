/*
 * Declares an empty class with no fields or methods.
 */
package mobi.selvito.activity;

public class GameActivityDelegate {
}
