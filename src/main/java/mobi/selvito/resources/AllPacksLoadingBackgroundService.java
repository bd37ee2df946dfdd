/*
 * On the service worker thread, and only when the app state reports no pack loaded yet, loads
 * audio and images for every active pack's cards in list order.
 */
package mobi.selvito.resources;

import android.app.IntentService;
import android.content.Intent;

import java.util.List;

import mobi.selvito.D;
import mobi.selvito.domain.Pack;

public class AllPacksLoadingBackgroundService extends IntentService {


	public AllPacksLoadingBackgroundService() {
		super("AllPacksLoadingBackgroundService");
	}

	protected void onHandleIntent(Intent workIntent) {
		if (!D.getAppState().hasLoadedAnyPacks()) {
			loadAllPacks();
		}
	}

	private void loadAllPacks() {
		List<Pack> activePacks = D.getAppState().getActivePacks();
		for (Pack p : activePacks) {
			p.getModel().loadCardsAudioAndImages();
		}
	}

}
