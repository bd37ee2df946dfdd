/*
 * Makes a URL load callable from any thread. On the main looper the load runs in an AsyncTask
 * while the caller spins on the wrapper's done flag; elsewhere it runs directly. Both paths return
 * the wrapper's stream, possibly null.
 */
package mobi.selvito.resources;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

public class HttpLoaderPool
{
	private Handler handler;
	private static final String TAG = "HttpLoaderPool";

	public HttpLoaderPool()
	{
		super();
	}
	
	public InputStream loadStreamFromUrl(String path)
	{
		startPipeline();
		final HttpLoaderWrapper wrapper = new HttpLoaderWrapper(path);
		if (isUIThread())
		{
			AsyncTask<String, String, String> task = new AsyncTask<String, String, String>()
			{

				@Override
				protected String doInBackground(String... params)
				{
					wrapper.doit();
					return null;
				}

			};
			task.execute("");
			// Polls the volatile flag without sleeping, blocking the main thread until the
			// background load finishes.
			while(!wrapper.isDone()){}
		}
		else
		{
			wrapper.doit();
		}
		return wrapper.getResult();

	}

	private boolean isUIThread()
	{
		boolean isMain = false;
		try
		{
			Thread.currentThread().getName();
			isMain= Looper.myLooper() == Looper.getMainLooper();
		}
		catch (Exception e)
		{
		}

		return isMain;

	}
	
	public void startPipeline()
	{
	}

	private boolean hasPipeLineBeenStarted()
	{
		return null != handler;
	}

}
