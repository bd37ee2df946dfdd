/*
 * Treats fetched remote text as invalid when null or containing a known error-page marker.
 */
package mobi.selvito.resources;

public abstract class CSVLoader {

	public static boolean isNotValid(String remoteProperties) {
		return remoteProperties == null || remoteProperties.contains("<Error>") || remoteProperties.contains("403 Forbidden") || remoteProperties.contains("Error (404)");
	}
	
}
