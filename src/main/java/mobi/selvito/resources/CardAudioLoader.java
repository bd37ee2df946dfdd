package mobi.selvito.resources;

import mobi.selvito.D;
import mobi.selvito.db.Activity;
import mobi.selvito.db.ProgressManager;
import mobi.selvito.domain.Card;
import mobi.selvito.domain.LocalisedEntry;
import mobi.selvito.domain.Locality;

public class CardAudioLoader implements Runnable, Loadable {
	private Card cardid;
	private Locality languageid;
	public boolean isLoaded;

	public CardAudioLoader(Locality languageid, Card cardid) {
		super();
		this.languageid = languageid;
		this.cardid = cardid;
	}


	public void run() {
		try {
			if (D.getSettings().isAudio() && this.languageid.isAudio() && !this.cardid.isAudioLoadedForLanguage(this.languageid)) {
				LocalisedEntry entry = cardid.getLocalisedEntry(this.languageid);

				D.getResourcesOperator().loadResource(entry.getAudio());
				new ProgressManager(D.getAppState().getCurrentActivity()).addCardLoadEvent(cardid, this.languageid, Activity.ActivityType.LOAD_CARD_AUDIO);
				this.cardid.setAudioLoadedForLanguage(this.languageid);
			}
		} catch (LocalResourceNotAvailableAndRemoteLoadingFailedException e) {
			throw e;
		} catch (Exception e1) {
			throw new RuntimeException(e1);
		}
	}

	@Override
	public boolean isLoaded() {
		return this.cardid.isAudioLoadedForLanguage(this.languageid);
	}
}
