/*
 * Enumerates three purchase kinds: FREE, UNAVAILABLE and IAP.
 */
package mobi.selvito.domain;

public enum PurchaseType {
    FREE, UNAVAILABLE, IAP
}
