/*
 * Kinds of unpacked content, each tracked as its own per-package flag in Settings.
 */
package mobi.selvito.settings;

public enum AssetType {
    IMAGES, PRODUCTS, AUDIO
}
