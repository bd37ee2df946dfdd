/*
 * Fetches a URL with a blocking Apache HttpClient GET and hands back the body as a stream buffered
 * fully in memory, so it stays readable after the request ends.
 */
package mobi.selvito.resources;

import android.os.Build;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;

import mobi.selvito.Constants;
import mobi.selvito.D;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpLoader
{

    public HttpLoader()
    {

    }

    /**
     * Turns off HTTP keep-alive on Android versions before Froyo.
     */
    public static void disableConnectionReuseIfNecessary()
    {
        // FROYO is API level 8; System.setProperty changes the setting for the whole process, not
        // just this loader.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
        {
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * Returns null when no internet connection is reported or any exception occurs; otherwise the
     * body is returned whatever the HTTP status code.
     */
    public InputStream loadStreamFromUrl(String urlString)
    {
        InputStream in = null;
        Log.d(Constants.TAG, urlString);
        HttpURLConnection urlConnection = null;
        try
        {
        	disableConnectionReuseIfNecessary();
        	
        	if(D.getAppState().isInternetConnectionAvailable())
        	{

        		
        		HttpGet httpRequest = new HttpGet(urlString);
        		HttpClient httpclient = new DefaultHttpClient();
        		HttpResponse response = httpclient.execute(httpRequest);
        		HttpEntity entity = response.getEntity();
        		// BufferedHttpEntity reads the entire body at this point, so large downloads are
        		// held in memory.
        		BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
        		in = bufHttpEntity.getContent();
        	}
        	else
        	{
                Log.d(Constants.TAG,"no interned connection, cant load :"+urlString);
        	}

        }
        catch (Exception e)
        {
            Log.e("HttpLoaderPool", "Error in loadStreamFromUrl - " + e);
        }
        finally
        {
            if (urlConnection != null)
            {
                try
                {
                    urlConnection.disconnect();
                }
                catch (Exception ex)
                {
                }
            }
        }

        return in;
    }
}
