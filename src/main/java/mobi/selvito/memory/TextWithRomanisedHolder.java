/*
 * Declares an empty class with no fields or methods.
 */
package mobi.selvito.memory;

public class TextWithRomanisedHolder {
}
