/*
 * Loads one JSON configuration file: load fetches text through getConfigFile, rejects null, builds
 * a JSONObject and passes it to the subclass's parse, then runs onLoadFinish. Subclasses must
 * supply getFilePath and parse. They can override getConfigFile to fetch local-first or
 * remote-first, isOptional to tolerate fetch failures, and onLoadFinish. Both fetch paths write
 * valid remote text back over the local copy, and the static isNotValid decides what counts as
 * usable text.
 */
package mobi.selvito.resources;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.ResourceItem;
import mobi.selvito.util.BooleanUtil;
import mobi.selvito.util.FlurryUtils;
import mobi.selvito.util.LogUtils;
import mobi.selvito.util.StringUtil;

import org.joda.time.LocalDateTime;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonLoader
{

	/**
	 * Upper-cases the value before lookup, e.g. "learn" gives LEARN; an empty value throws
	 * RuntimeException, a missing key JSONException, and an unknown name the
	 * IllegalArgumentException of Enum.valueOf.
	 */
	public Object getEnumTypeMandatory(JSONObject obj, String key, Class<?> enumClass) throws JSONException
	{
		
			String value = obj.getString(key);
			if(StringUtil.isNotEmpty(value))
			{
				return Enum.valueOf((Class)enumClass,value.toUpperCase());	
			}
			else
			{
				throw new RuntimeException("no enum found for "+value+" " + enumClass);
			}
		
	}

	public Boolean getBooleanOptional(JSONObject item, String key)
	{

		Boolean value = false;
		try
		{
			value = BooleanUtil.getValueFromString(item.getString(key));
		}
		catch (JSONException e)
		{
			value = false;
		}
		return value;
	}

	public String getStringOptional(JSONObject item, String key)
	{
		String s = null;
		try
		{
			s = item.getString(key);
		}
		catch (JSONException e)
		{
			s = null;

		}
		return s;
	}

	public String getString(JSONObject item, String key) throws JSONException
	{
		return item.getString(key);
	}

	/**
	 * Returns null for a missing key or empty value, but an unknown constant still throws, since
	 * only JSONException is caught.
	 */
	public Object getEnumType(JSONObject obj, String key, Class<?> enumClass)
	{
		try
		{
			String value = obj.getString(key);
			if(StringUtil.isNotEmpty(value))
			{
				return Enum.valueOf((Class)enumClass,value.toUpperCase());	
			}
		}
		catch (JSONException e)
		{
		}

		return null;		
	}

	/**
	 * Splits on ';' and expands two keywords: "allbutlearn" adds every mode except LEARN, and
	 * "_quiz" adds the quiz modes; any other token is an upper-cased AppMode name. E.g.
	 * "learn;_quiz" gives LEARN then the quiz modes; null gives an empty list.
	 */
	protected List<AppMode> parseDisabledModes(String modes)
	{
		List<AppMode> result = new ArrayList<AppMode>();
		if (modes != null)
		{
			List<String> items = Arrays.asList(modes.split(";"));
			for (String string : items)
			{
				if (string.equals("allbutlearn"))
				{
					for (AppMode mode : AppMode.getValues())
					{
						if (mode != AppMode.LEARN)
						{
							result.add(mode);
						}

					}
				}
				else if (string.equals("_quiz"))
				{
					for (AppMode mode : AppMode.getQuizModes())
					{
						result.add(mode);
					}
				}

				else
				{
					AppMode valueOf = Enum.valueOf(AppMode.class, string.toUpperCase());
					result.add(valueOf);
				}

			}
		}

		return result;
	}

	/**
	 * A failure while fetching text ends the load quietly only for optional loaders; mandatory
	 * ones rethrow it wrapped.
	 */
	private void genericload()
	{

		String configFile = null;
		try
		{
			Log.d(Constants.TAG, "genericload");
			configFile = getConfigFile();
		}
		catch (Exception e1)
		{
			if(!isOptional())
			{
				throw new RuntimeException(e1);	
			}
			else
			{
				return;
			}
			
		}

		try
		{
			Log.d(Constants.TAG, "parseConfigFile " + this.getClass());

			// This exception is reported and rethrown unwrapped, keeping its type; other errors
			// are reported and wrapped in RuntimeException.
			if (configFile == null)
			{
				throw new LocalResourceNotAvailableAndRemoteLoadingFailedException();
			}
			JSONObject obj = new JSONObject(configFile);
			Log.d(Constants.TAG, "parse json ");
			parse(obj);
			LocalDateTime start = new LocalDateTime();
			onLoadFinish();
			LogUtils.logMethodTime(start, getFilePath().getPath());
		}
		catch (LocalResourceNotAvailableAndRemoteLoadingFailedException e)
		{

			FlurryUtils.onError(D.getAppState().getCurrentActivity(), "Error with loading ", getFilePath().getPath(), e);
			throw e;
		}
		
		catch (Exception e)
		{
			FlurryUtils.onError(D.getAppState().getCurrentActivity(), "Error with loading ", getFilePath().getPath(), e);
			throw new RuntimeException(e);
		}

	}

	protected boolean isOptional()
	{
		return false;
	}

	protected void onLoadFinish()
	{

	}

	abstract ResourceItem getFilePath();

	public void load()
	{
		genericload();

	}

	void parseFirstLine(String[] firstLine)
	{

	}

	protected abstract void parse(JSONObject obj);

	protected String getConfigFile()
	{
		return getConfigFileLocalOnly();
	}

	protected String getConfigFileRemoteAndLocal()
	{
		if (D.getAppState().isDontLoadPropertiesFilesFromRemote())
		{
			return getConfigFileLocalOnly();
		}
		else
		{
			return getRemoteConfigFile();
		}
	}

	/**
	 * Local first: when the stored text is absent or invalid, the remote copy is fetched and, if
	 * obtained, saved locally; text that is still invalid then throws.
	 */
	protected String getConfigFileLocalOnly()
	{
		String configFile = D.getResourcesOperator().getResourceAsString(getFilePath());

		if (isNotValid(configFile))
		{
			configFile = getRemoteFile(getFilePath());
			if (configFile != null)
			{
				overwriteLocalFileWithRemoteFile(configFile);
			}
		}

		if (isNotValid(configFile))
		{
			throw new RuntimeException("Bad file " + getFilePath() + " "
					+ configFile);
		}

		return configFile;
	}

	/**
	 * Remote first: valid remote text replaces the local file, otherwise the local copy is used;
	 * still-invalid text throws.
	 */
	protected String getRemoteConfigFile()
	{

		String configFile = getRemoteFile(getFilePath());
		if (isNotValid(configFile))
		{
			configFile = D.getResourcesOperator().getResourceAsString(getFilePath());
		}
		else
		{
			overwriteLocalFileWithRemoteFile(configFile);
		}
		if (isNotValid(configFile))
		{
			throw new RuntimeException("Bad file " + getFilePath() + " "
					+ configFile);
		}
		return configFile;
	}

	private void overwriteLocalFileWithRemoteFile(String configFile)
	{
		D.getDeviceResourceOperator().writeFileWithPath(getFilePath().getPath(), new ByteArrayInputStream(configFile.getBytes()));
	}

	protected String clean(String string)
	{
		return string.trim();
	}

	/**
	 * Never throws: no connection, a failed load, null or invalid text all give null.
	 */
	private String getRemoteFile(ResourceItem filePath)
	{
		Log.d(Constants.TAG, "loading " + filePath);
       boolean connectionAvailable = D.getAppState().isInternetConnectionAvailable();
       
       if(connectionAvailable)
       {
	    	      try
	    	      {
					String s = D.getRemoteResourceOperator().loadResourceAsString(filePath);
					if (s == null) {
						return null;
					} else {
						if (isNotValid(s)) {
							return null;
						} else {
							return s;
						}
	
					}
				} catch (Exception e) {
					return null;
				} 
       }
       else
       {return null;}
		    	
		
	}

	/**
	 * Null, text containing one of three error-page markers, or text that is not a JSON object all
	 * count as invalid; e.g. "[1,2]" passes the marker check but fails the JSONObject parse.
	 */
	public static boolean isNotValid(String remoteProperties)
	{
		boolean notValid = remoteProperties == null
				|| remoteProperties.contains("<Error>")
				|| remoteProperties.contains("403 Forbidden")
				|| remoteProperties.contains("Error (404)");

		if (!notValid)
		{
			try
			{
				new JSONObject(remoteProperties);
				notValid = false;
			}
			catch (Exception e)
			{
				notValid = true;
				e.printStackTrace();
			}
		}

		return notValid;
	}
}
