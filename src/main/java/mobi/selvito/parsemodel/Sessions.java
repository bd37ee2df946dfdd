/*
 * Empty class with no fields or methods.
 */
package mobi.selvito.parsemodel;

public class Sessions {
}
