/*
 * Unchecked exception that JsonLoader throws when it obtains no config text.
 */
package mobi.selvito.resources;

public class LocalResourceNotAvailableAndRemoteLoadingFailedException extends RuntimeException
{

}
