/*
 * Loads the current pack's cards, then the audio and images for the cards chosen by the caller's
 * function. loadCurrentPack does nothing for the all-packs pack. loadPack parses the pack JSON
 * only when the pack has no cards yet, asks the cards model to load resources, and checks that
 * cards exist. It then marks the pack loaded for the current languages and records a load-finished
 * progress event. LocalResourceNotAvailableAndRemoteLoadingFailedException passes through
 * unchanged, and other failures are wrapped in RuntimeException.
 */
package mobi.selvito.resources;

import android.util.Log;

import com.google.common.base.Function;

import java.io.InputStream;
import java.util.Collection;

import mobi.selvito.AppState;
import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.db.Activity;
import mobi.selvito.db.ProgressManager;
import mobi.selvito.domain.CardsModel;
import mobi.selvito.domain.Pack;
import mobi.selvito.util.LogUtils;

import org.joda.time.LocalDateTime;

public class PackResourceLoader {
	/**
	 * Protected so a subclass can supply different app state; only some of the calls below go
	 * through it.
	 */
	protected AppState getAppState() {
		return D.getAppState();
	}

	public void loadCurrentPack(Function<Void, Collection<CardLoadingInstruction>> whichcards) {
		if (!D.getAppState().getCurrentPack().isAllPacksPack()) {
			try {
				loadPack(D.getAppState().getCurrentPack(), whichcards);
			} catch (LocalResourceNotAvailableAndRemoteLoadingFailedException e) {
				throw e;
			} catch (Exception e) {
				throw e;
			}
		}
	}

	/**
	 * synchronized serialises calls on this loader instance; an inactive pack is ignored without
	 * any error.
	 */
	private synchronized void loadPack(Pack pack, Function<Void, Collection<CardLoadingInstruction>> whichcards) {
		if (pack.isActive()) {
			PackJsonLoader packLoader = new PackJsonLoader(pack);
			try {
				// Both checks guard against re-parsing: a pack that is already loaded, or already
				// holds cards, is not read again, so its cards are not added twice.
				if (!pack.isLoaded() && pack.cardsList.isEmpty()) {
					packLoader.load();
				}
				// Runs even when parsing was skipped, so resources are requested for the chosen
				// cards on every call.
				loadFirstXCardsWithAudioAndImages(whichcards);

				if (pack.cardsList.isEmpty()) {
					throw new RuntimeException("Problems loading " + pack.getId() + ". no cards were loaded");
				}
				getAppState().getCurrentPack().setLoadedForCurrentLanguages();
				Log.d(Constants.TAG, "pack load complete ");
				new ProgressManager(D.getAppState().getCurrentActivity()).addPackEvent(pack,
						Activity.ActivityType.LOAD_PACK_FINISHED);
			} catch (LocalResourceNotAvailableAndRemoteLoadingFailedException e) {
				// Passed on unwrapped so callers can tell a resource that is neither local nor
				// downloadable apart from other failures, which become RuntimeException.
				throw e;
			} catch (Exception e) {
				Log.d(Constants.TAG, "load failed " + e.getMessage());
				e.printStackTrace();
				throw new RuntimeException(e);
			}

		}
	}

	private void loadPackResourcesAsZipFromRemote(Pack pack) {
	}

	private void unzipAudio(InputStream zip) {
		D.getDeviceResourceOperator().unzip(/* languageKey */"", zip);
	}

	private void unzipImages(InputStream zip) {
		D.getDeviceResourceOperator().unzip(/* languageKey */"", zip);
	}

	@SuppressWarnings("unused")
	private boolean areAudiokResourcesAvailableOnDeviceForLanguage2() {
		return false;
	}

	private boolean areAudiokResourcesAvailableOnDeviceForLanguage1() {
		return false;
	}

	private boolean arePackImagesAvailableOnDevice() {
		return false;
	}

	@SuppressWarnings("unused")
	private boolean arePackResourcesAvailableOnDeviceForCurrentLanguages(Pack pack) {
		return false;
	}

	/**
	 * Times how long the cards model takes to load resources for the cards the function selects.
	 * The function is applied once here for the log line and then handed on to the model.
	 */
	private void loadFirstXCardsWithAudioAndImages(Function<Void, Collection<CardLoadingInstruction>> whichcards) {

		LocalDateTime start = new LocalDateTime();
		CardsModel cardModel = getAppState().getCardsModelFromCurrentPack();
		System.out.println("will load audio for cards "+whichcards.apply(null));
		cardModel.loadXFirstCardsAudioAndImages(whichcards);
		LogUtils.logMethodTime(start, "CARD RESOURCES");
	}
}
