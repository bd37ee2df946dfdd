/*
 * Enumerates the two pack modes, NORMAL and ALLPACKS.
 */
package mobi.selvito.domain;

public enum PackMode {
	NORMAL, ALLPACKS
}
