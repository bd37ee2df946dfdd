/*
 * Looks for a resource on the device first and falls back to the remote operator, caching remote
 * content on the device when it passes validation. The buffered bytes are copied into three
 * streams: one checked as text, one written to the device path and one returned. loadResource
 * builds on this to make sure a file is present, and getResourceAsBitMap then decodes a scaled
 * bitmap from the device copy.
 */
package mobi.selvito.resources;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.domain.ResourceItem;
import mobi.selvito.images.BitmapLoader;
import mobi.selvito.util.StringUtil;
import mobi.selvito.util.Stringer;

public class Resources implements IResourceLoader {
	@Override
	public InputStream getResourceAsInputStream(ResourceItem path) {
		InputStream stream = getDeviceResourceOperator().getResourceAsInputStream(path);
		
		if (stream == null) {
			Log.d(Constants.TAG,"resource " + path + " doesn't exist locally. loading it from remote");
			stream = D.getRemoteResourceOperator()
					.getResourceAsInputStream(path);
			// A null remote stream throws only when there is no internet connection. With a
			// connection, the null reaches cloneInputStream, whose failure is caught and turned
			// into a null result.
			if (stream == null && !D.getAppState().isInternetConnectionAvailable()){
				throw new LocalResourceNotAvailableAndRemoteLoadingFailedException();
			}
			InputStream copyToCheck = null;
			try {
				// buffer the remote stream so it can be validated, cached and returned
				ByteArrayOutputStream buffered = cloneInputStream(stream);
				InputStream copyToWrite = new ByteArrayInputStream(buffered.toByteArray());
				stream = new ByteArrayInputStream(buffered.toByteArray());
				copyToCheck = new ByteArrayInputStream(buffered.toByteArray());
				String content = Stringer.convert(copyToCheck).getBuilder().toString();
				// Content rejected by CSVLoader.isNotValid is neither cached nor returned.
				if(CSVLoader.isNotValid(content)){
					stream = null;
				}else{
					getDeviceResourceOperator().writeFileWithPath(path.getPath(), copyToWrite);
				}
			} catch (Exception e) {
				// Any failure in buffering, validating or writing gives null, which callers see
				// the same way as a missing resource.
				stream = null;
			}

		}
		return stream;
	}
	
	  /**
	   * Reads the stream to its end in 1024-byte chunks and closes it, so the whole resource is
	   * held in memory.
	   */
	  private ByteArrayOutputStream cloneInputStream(InputStream input) throws Exception {
		  ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    byte[] buffer = new byte[1024];
		    int len;
		    while ((len = input.read(buffer)) > -1) {
		        baos.write(buffer, 0, len);
		    }
		    input.close();
		    baos.flush();
		    return baos;
		} 
	
	private DeviceResourceOperator getDeviceResourceOperator() {
		return D.getDeviceResourceOperator();
	}

	public String getResourceAsString(ResourceItem path) {
			return StringUtil.convertInputStreamToString(getResourceAsInputStream(path));

	}

	
	public Bitmap reloadBitMapWithPreviousDimensions(String path) {
		return BitmapLoader.reloadBitMapWithPreviousDimensions(path);
	}
	public Bitmap getResourceAsBitMap(ResourceItem item, int requiredWidth, int requiredHeight){
		Bitmap b;
		try {
				// Called for its side effect of making sure the file exists at the device path,
				// fetching and caching it if needed. Any Throwable, including running out of
				// memory while decoding, gives a null bitmap.
				loadResource(item);

			String fullPath = DeviceResourceOperator.getAbsolutePath(item.getPath());
			b = BitmapLoader.loadBitmap(fullPath, requiredWidth, requiredHeight);
		} catch (Throwable e) {
			e.printStackTrace();
			b = null;
		}
		
		return b;
	}

	public static String cleanupWindowsFileName(String string) {

		// replaceAll takes a regex, so ? is escaped; "a?b.png" becomes "a%3Fb.png".
		return string.replaceAll("\\?", "%3F");

	}

	public void loadResource(ResourceItem item) {
		InputStream istr = null;
		try {
			// Throws when neither the device nor the remote side supplied data. The stream is
			// opened only to check that the resource is available and is closed in finally, where
			// a null stream or a close failure is ignored.
			istr = getResourceAsInputStream(item);

			if (istr == null) {
				throw new RuntimeException(item + " loading failed");
			}
		} catch (LocalResourceNotAvailableAndRemoteLoadingFailedException e) {
			throw e;
		} finally {
			try {
				istr.close();
			} catch (Exception e) {
			}
		}

		return;
	}

	public void removeResource(String path) {
		getDeviceResourceOperator().delete(path);
	}

}
