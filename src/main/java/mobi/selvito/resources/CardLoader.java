/*
 * Builds a card from one parsed CSV line and adds it to its pack, or wraps an existing card, then
 * loads that card's image and audio on demand. The line constructor defers everything to run;
 * getImage and loadImage need a completed run, since only then does the image loader exist. Loaded
 * state lives on the card, not in this object.
 */
package mobi.selvito.resources;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.util.Arrays;

import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.db.Activity;
import mobi.selvito.db.ProgressManager;
import mobi.selvito.domain.Card;
import mobi.selvito.domain.Locality;
import mobi.selvito.domain.Pack;
import mobi.selvito.settings.Settings;
import mobi.selvito.util.TranslationsParser;

public class CardLoader implements Runnable, Loadable {

	private Card _card;
	private String[] line;
	private HasImageLoader imageLoader;
	private Pack _pack;

	public CardLoader(String[] nextLine, Pack pack) {
		this.line = nextLine;
		this._pack = pack;
	}

	public CardLoader(Card card) {
		this._card = card;
		this.imageLoader = new HasImageLoader(this._card,null);

	}

	@Override
	public void run() {
		populateCard();
	}

	private void populateCard() {
		try {
			
			// The line holds id, photo credit and translations in that order; any failure except
			// the missing-resource one is only logged and the card is left out of the pack.
			_card = new Card(line[0], _pack);
			this.imageLoader = new HasImageLoader(this._card,null);
			this._card.setPhotocredit(line[1]);
			populateTranslations(line[2]);
			_pack.addCard(this._card);
		} catch (LocalResourceNotAvailableAndRemoteLoadingFailedException e) {
			throw e;
		} catch (Exception e) {
			Log.d(Constants.TAG, "problem loading " + Arrays.toString(line));
		} finally {
			// Marking the card loaded even after a failed line lets anyone polling isLoaded stop
			// waiting.
			this._card.setLoaded();
		}
	}

	private Settings getSettings() {
		return D.getSettings();
	}

	public BitmapDrawable getImage(int requiredWidth, int requiredHeight) {
		return this.imageLoader.get(requiredWidth, requiredHeight);

	}

	public void loadImage() {
		// Images are skipped for word-only packs and between-letter cards, and a load event is
		// recorded only when an image is loaded.
		if (!this._card.getParent().isWordOnly() && !this._card.isBetweenLetter()) {
			this.imageLoader.load();
			new ProgressManager(D.getAppState().getCurrentActivity()).addCardLoadEvent(this._card, Activity.ActivityType.LOAD_CARD_IMAGE);
		}
	}



	private void populateTranslations(String translations) {
		TranslationsParser parser = new TranslationsParser();
		parser.populateTranslations(translations, this._card.uniqueid, new TranslationsParser.TranslationCallBack() {

			@Override
			public void onTranslate(String translation, String language) {

			}
		});

	}



	protected String clean(String string) {
		return string.trim();
	}

	@Override
	public boolean isLoaded() {
		return this._card.isLoaded();
	}

	public void loadAudio() {
		this.loadAudio(false);
	}

	/**
	 * Note-letter cards get no audio. Target audio loads first and its failure propagates; native
	 * audio loads only in two-language apps, when firstLanguageOnly is false, native settings are
	 * on and the native language is not silent, and its failures are swallowed.
	 */
	public void loadAudio(boolean firstLanguageOnly) {
		if (this.getSettings().isAudio() && !this._card.isNoteLetter()) {
			if (this.getSettings().getTargetLocality().isAudio()) {
				this.loadAudio(this.getSettings().getTargetLocality());
			}
			if (D.getAppDefinition().has2Languages() && !firstLanguageOnly) {
				if (this.getSettings().getNativeLocality().isAudio() && this.getSettings().isLocalityNativeAudioOn() && this.getSettings().isLocalityNativeOn() && !D.getAppDefinition().isNativeLanguageSilent()) {
					try {
						this.loadAudio(this.getSettings().getNativeLocality());
					} catch (Exception e) {

					}
				}
			}
		}
	}

	/**
	 * Runs synchronously on the calling thread.
	 */
	public void loadAudio(Locality locality) {
		CardAudioLoader audioloader = new CardAudioLoader(locality, this._card);
		audioloader.run();
	}

}
