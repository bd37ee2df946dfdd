/*
 * When run, loads one card's audio for one locality, records a load event and marks the card, so a
 * later run for the same pair does nothing.
 */
package mobi.selvito.resources;

import mobi.selvito.D;
import mobi.selvito.db.Activity;
import mobi.selvito.db.ProgressManager;
import mobi.selvito.domain.Card;
import mobi.selvito.domain.LocalisedEntry;
import mobi.selvito.domain.Locality;

public class CardAudioLoader implements Runnable, Loadable {
	private Card card;
	private Locality locality;
	public boolean isLoaded;

	public CardAudioLoader(Locality locality, Card card) {
		super();
		this.locality = locality;
		this.card = card;
	}


	public void run() {
		try {
			// Nothing loads unless audio is on both globally and for this locality.
			if (D.getSettings().isAudio() && this.locality.isAudio() && !this.card.isAudioLoadedForLanguage(this.locality)) {
				LocalisedEntry entry = card.getLocalisedEntry(this.locality);

				D.getResourcesOperator().loadResource(entry.getAudio());
				new ProgressManager(D.getAppState().getCurrentActivity()).addCardLoadEvent(card, this.locality, Activity.ActivityType.LOAD_CARD_AUDIO);
				this.card.setAudioLoadedForLanguage(this.locality);
			}
		} catch (LocalResourceNotAvailableAndRemoteLoadingFailedException e) {
			// The missing-resource exception passes through unchanged; any other failure is
			// wrapped in a RuntimeException.
			throw e;
		} catch (Exception e1) {
			throw new RuntimeException(e1);
		}
	}

	@Override
	public boolean isLoaded() {
		return this.card.isAudioLoadedForLanguage(this.locality);
	}
}
