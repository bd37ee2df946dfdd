/*
 * Lets callers ask whether an object has finished loading.
 */
package mobi.selvito.resources;

public interface Loadable
{
	public boolean isLoaded();
}
