/*
 * Reads the localities JSON from the localities directory and turns each entry of its "localities"
 * array into a Locality with flag image, translations, flags, fonts and labels. For each one it
 * also creates the spoken language's audio cache directory and loads the flag. It then hands the
 * result to loadToState, which subclasses override to store it elsewhere.
 */
package mobi.selvito.resources;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.domain.Locality;
import mobi.selvito.domain.ResourceItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalityJsonLoader extends JsonLoader{
	private static final String _LOCALITIES_JSON = "_localities.json";

	@Override
	ResourceItem getFilePath()
	{
		return new ResourceItem(PathUtils.getLocalitiesDir() + _LOCALITIES_JSON,
					"https://storage.example/content/" + PathUtils.getLocalitiesDir() + _LOCALITIES_JSON);
	}

	protected void loadToState(Locality l) {
		D.getAppState().addLocality(l);
	}

	@Override
	protected void parse(JSONObject obj) {
		
		JSONArray jsonArray;
		
		try {
			jsonArray = obj.getJSONArray("localities");

			// A missing key in any entry aborts the whole parse with a RuntimeException, leaving
			// earlier localities already added to the app state.
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject item = jsonArray.getJSONObject(i);

				Locality l = new Locality(clean(item.getString("id")),
						clean(item.getString("label")),
						clean(item.getString("language")), clean(item.getString("audio_language")));

				l.setFlag(new ResourceItem(item.getString("imagePath"),item.getString("imageUrl")));
				loadTranslations(item, l);

				// Boolean.valueOf yields true only for "true", ignoring case; any other text gives
				// false.
				l.setAudio(Boolean.valueOf(item.getString("audioAvailable")));
				l.setDefault(Boolean.valueOf(item.getString("isdefault")));
				l.setRomanised(Boolean.valueOf(item.getString("isRomanised")));
				l.setFonts(item.getString("fonts"));

	            l.setEnglishLabel(item.getString("englishLabel"));
	            l.setAlphabetSeparator(item.getString("alphabet_separator"));

				D.getDeviceResourceOperator().makeDirectory(PathUtils.getAudioCacheDir(l.getSpokenLanguage()));
				
				// make sure we have the flag 
				l.loadFlag();
				loadToState(l);
			}


		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		
	}

	private void loadTranslations(JSONObject item, Locality l) throws JSONException {
		JSONArray jsonArray = item.getJSONArray("translations");
		
		for (int j = 0; j < jsonArray.length(); j++) {
			JSONObject tr = jsonArray.getJSONObject(j);
			l.addTranslation(tr.getString("language"), tr.getString("translation"));
		}
	}
	
	@Override
	public void load() {
		// The loading toast is shown for this class but skipped for the native subclass.
		if (!(this instanceof LocalityNativeJsonLoader)) {
			D.getDialogUtils().showShortToast(
					R.string.load_languages);	
		}
		super.load();
	}	
}
