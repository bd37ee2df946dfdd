/*
 * Lets a type hand out its image as a ResourceItem.
 */
package mobi.selvito.domain;

public interface HasImage {

    ResourceItem getResourceItem();
}
