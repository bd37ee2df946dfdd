/*
 * Parses the native localities file with the same rules as LocalityJsonLoader but adds each
 * locality to the app state's native list; its load() shows no toast.
 */
package mobi.selvito.resources;

import mobi.selvito.D;
import mobi.selvito.domain.Locality;
import mobi.selvito.domain.ResourceItem;

public class LocalityNativeJsonLoader extends LocalityJsonLoader{
	private static final String _LOCALITIES_NATIVE_JSON = "_localities_native.json";

	@Override
	ResourceItem getFilePath()
	{
		return new ResourceItem(PathUtils.getLocalitiesDir() + _LOCALITIES_NATIVE_JSON,
					"https://storage.example/content/" + PathUtils.getLocalitiesDir() + _LOCALITIES_NATIVE_JSON);
	}

	protected void loadToState(Locality l) {
		D.getAppState().addNativeLocality(l);
	}
}
