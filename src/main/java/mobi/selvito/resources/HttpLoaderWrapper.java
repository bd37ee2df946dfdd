/*
 * Carries one URL load between threads: doit stores the stream and then sets the volatile done
 * flag, so a reader that sees isDone true also sees the result.
 */
package mobi.selvito.resources;

import java.io.InputStream;

public class HttpLoaderWrapper
{
	private volatile boolean done;
	HttpLoader httpLoader;
	private InputStream result;
	private String urlString;

	public HttpLoaderWrapper(String urlString)
	{
		this.urlString = urlString;

	}

	protected void doit()
	{
		httpLoader = new HttpLoader();
		result = httpLoader.loadStreamFromUrl(urlString);
		done = true;
	}

	public boolean isDone()
	{
		return httpLoader != null && done;

	}

	public InputStream getResult()
	{
		return result;
	}
}
