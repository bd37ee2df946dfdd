/*
 * Reads the package catalogue JSON and registers one Pack per entry in app state. The file name
 * depends on whether the app definition uses separate language package files; in that mode,
 * onLoadFinish records the target locality the packs were loaded for. parse builds each pack from
 * its id, purchase type, label, child-pack flag, badge image and title translations.
 * loadPackageToState then loads the badge and adds the pack, and the disabled modes are set
 * afterwards.
 */
package mobi.selvito.resources;

import android.util.Log;

import java.util.List;

import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.Pack;
import mobi.selvito.domain.PurchaseType;
import mobi.selvito.domain.ResourceItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PacksJsonLoader extends JsonLoader{
	/**
	 * Base name of the catalogue file; getPackFilePath adds either a language suffix or a location
	 * prefix to it.
	 */
	private static final String _PACKAGES_JSON = "_packages";

	/**
	 * An exception from badge loading or from adding the pack is printed and handed to
	 * handleErrorPack, so one failing pack does not stop the catalogue parse. If loadBadge throws,
	 * the pack is not added.
	 */
	public void loadPackageToState(Pack pack) {
		try {
			pack.loadBadge();
			D.getAppState().addPack(pack);
		} catch (Exception e) {
			e.printStackTrace();
			handleErrorPack(pack);
		}
	}

	private void handleErrorPack(Pack pack) {
	}

	
	@Override
	protected void onLoadFinish() {
		// The locality is stored only in per-language mode, matching the file whose suffix came
		// from the same target locality.
		if(D.getAppDefinition().isSepareteLanguagePackagesFiles()){
			System.out.println("PacksJsonLoader:onLoadFinish "+D.getSettings().getTargetLocality());
			D.getAppState().setLocalityForPacks(D.getSettings().getTargetLocality());
		}
	}
	
	@Override
	public void load() {
		super.load();
	}

	@Override
	ResourceItem getFilePath() {
		return new ResourceItem(getPackFilePath(),
				"https://assets.example/content/"
						+ getPackFilePath());
	}

	private String getPackFilePath() {
		String path;	
		if (D.getAppDefinition().isSepareteLanguagePackagesFiles()) {
			
				String suffix = D.getSettings().getTargetLocality().getLanguage().toLowerCase();
				System.out.println("_PACKAGES_JSON "+_PACKAGES_JSON + "_"+suffix );
				// Target language "DE" gives packs dir + "_packages_de.json".
				path = PathUtils.getPacksDir() + _PACKAGES_JSON + "_"+suffix+ ".json";
		} else {
			String prefix = D.getAppState().getPathPrefixForCurrentPacksLocations();
			path = PathUtils.getPacksDir() + prefix + _PACKAGES_JSON + ".json";
		}
		return path;
	}

	
	@Override
	protected void parse(JSONObject obj) {
		try {
			JSONArray jsonArray = obj.getJSONArray("packages");

			for (int i = 0, size = jsonArray.length(); i < size; i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				String id = item.getString("id");
				Log.d(Constants.TAG,"loading pack "+id);
				// purchaseType must match a PurchaseType constant name exactly. Otherwise valueOf
				// throws IllegalArgumentException, which is not a JSONException and so leaves
				// parse without being wrapped.
				Pack pack = new Pack(id,
						getPurchaseType(item.getString("purchaseType")), null);
				pack.setDefaultLabel(item.getString("label"));
				
				pack.setParentPack(getBooleanOptional(item, "hasChildPacks"));
				// An image holding imagePath and url_standard is required for every pack; a
				// missing key ends the whole catalogue parse.
				JSONObject imageObject = item.getJSONObject("image");
				pack.setBadge(new ResourceItem(imageObject
						.getString("imagePath"), imageObject
						.getString("url_standard")));
				
				loadPackTitleTranslations(item, pack);
				loadPackageToState(pack);
				
				// Disabled modes are applied only after the pack has been handed to state.
				String modes = getStringOptional(item,"disabledmodes");
				List<AppMode> disabledModes = parseDisabledModes(modes);
				pack.setDisabledModes(disabledModes);
				Log.d(Constants.TAG,"End loading pack "+pack.getId());
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	private void loadPackTitleTranslations(JSONObject item, Pack pack)
			throws JSONException {
		JSONArray jsonArray = item.getJSONArray("translations");
		for (int j = 0, size = jsonArray.length(); j < size; j++) {
			JSONObject tr = jsonArray.getJSONObject(j);
			pack.addPackTitleTranslation(tr.getString("language"), tr.getString("translation"));
		}
	}

	

	private PurchaseType getPurchaseType(String type) {
		return PurchaseType.valueOf(type);
	}
}
