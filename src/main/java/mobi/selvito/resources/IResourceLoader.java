/*
 * Contract for opening a ResourceItem's content as an InputStream.
 */
package mobi.selvito.resources;

import java.io.InputStream;

import mobi.selvito.domain.ResourceItem;

public interface IResourceLoader
{
	public InputStream getResourceAsInputStream(ResourceItem path);
}
