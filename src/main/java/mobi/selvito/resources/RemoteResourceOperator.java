/*
 * Fetches resources over the network by their URL and provides a helper that URL-encodes file
 * names. The path-only overload uses the path as both the local path and the URL.
 */
package mobi.selvito.resources;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import mobi.selvito.D;
import mobi.selvito.domain.ResourceItem;
import mobi.selvito.util.StringUtil;

public class RemoteResourceOperator implements IResourceLoader{

	public String loadResourceAsString(ResourceItem item) {
		
		InputStream stream = getResourceAsInputStream(item);
			
			return StringUtil.convertInputStreamToString(stream);
	}
	

	
	public String loadResourceAsString(String path) {
		return loadResourceAsString(new ResourceItem(path, path));
	}

	@Override
	public  InputStream getResourceAsInputStream(ResourceItem item) {
		return D.getPool().loadStreamFromUrl(item.getUrl());
	}

	public static String getEndocedFileName(String file){
		// "my file?.mp3" becomes "my+file%3F.mp3": spaces turn into + first, and any + in the
		// input also survives encoding as +.
		String s = file.replaceAll(" ", "+"); 
		
		try {
			// URLEncoder turns + into %2B; restore it
			return URLEncoder.encode(s, "UTF-8").replaceAll("%2B", "+");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
}
