/*
 * Shows every card of the current pack in a four-column grid, plays a card's sound when its cell
 * is tapped or selected, and gives played cards a different border. Once every card has been
 * played, the score screen opens after a one-second delay; the title bar also opens it at any
 * time. onResume clears the played set and starts refreshPackAsync. refreshPack either sends the
 * user to the pack selector or hands the loader instructions for the first five cards. startPack
 * builds the grid only while the activity is in front, sizing cells from the device width, the top
 * banner's height and the card count.
 */
package mobi.selvito.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.aphabet.AutoResizeTextView;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.Card;
import mobi.selvito.resources.CardLoadingInstruction;
import mobi.selvito.ui.TextImageWidget;
import mobi.selvito.util.GridUtils;
import mobi.selvito.util.LayoutUtils;
import mobi.selvito.util.TextUtils;

public class PackReviewActivity extends CardsBaseActivity {


	@SuppressWarnings("unused")
	@Override
	protected String getGameName() {		
		// Also sent as the score screen's SOURCE extra in showScore.
		return VIEWER;
	}

	/**
	 * Used for the grid's column count and for both the cell-height and the image-width
	 * calculations, so all three stay in step.
	 */
	private static final int COLUMNS = 4;

	public static final String VIEWER = "packreviewer";

	private GridView _gallery;

	/**
	 * Cards played since the last onResume; being a set, replaying a card does not raise the count
	 * that shouldFinish compares against the pack size.
	 */
	private Set<Card> playedCards = new HashSet<>();
	MyAdapter myAdapter = new MyAdapter(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pack_review);
        TextView v = (TextView) findViewById(R.id.pack_review_app_title);
        // The title doubles as a finish button that opens the score screen even when not every
        // card has been played.
        v.setText(R.string.finish);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showScore();
            }
        });


	}



	public void playCard(int no) {
		// Queued sounds are cancelled first, so quick taps on several cells do not play back to
		// back.
		_player.cancelAnyQueueSounds();
		if (!D.getAppState().isCurrentPackLoaded()) {
			goToPackSelector();
		} else {
			// The grid position is passed straight to getCardAtPosition, so adapter order and pack
			// order must match.
			playCardSounds(getCurrentPackCardsModel().getCardAtPosition(no));
		}
	}



	@Override
	protected void onResume() {
		super.onResume();
		playedCards = new HashSet<>();
		refreshPackAsync();

	}

	@Override
	public void startPack() {
		// The grid is built only while the activity is in front; otherwise only this override's
		// body is skipped.
		if (isRunningAtFront()) {
			super.startPack();
			setupGallery();
		}

	}



    private void setupGallery() {

        _gallery = (GridView) findViewById(R.id.review_grid);
        _gallery.setAdapter(new MyAdapter(this));
        _gallery.setNumColumns(COLUMNS);
        // Both focus selection and clicks play the card, so keyboard or trackball navigation plays
        // cards as well as touch.
        _gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                playCard(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        _gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playCard(position);
            }
        });
        // The grid is made 10% taller than the computed height, e.g. 500 px becomes 550 px.
        int height = (int)(getGridHeight() * 1.1);
        _gallery.getLayoutParams().height = height;
        LayoutUtils.show(getMe(), R.id.review_grid);
        LayoutUtils.hide(getMe(), R.id.pack_review_loading_img);
    }

    private int getGridHeight() {
        // Depends on the banner's measured height, which is 0 until the layout has been drawn.
        return GridUtils.getGridHeight(this, getNonUsableHeight(), getAppState().getCardsModelFromCurrentPack().getCardCount(), COLUMNS);
    }


    private boolean hasLabel(Card card) {
        // Because && binds tighter than ||, the second line means a pack that is neither
        // sound-picture matching nor word-only.
        return card.getParent().isNumbersPack()
                || !card.getParent().isSoundPicMatchingPack() && !card.getParent().isWordOnly()
                || card.getParent().isNotesType() || card.getParent().isSamplesType()
                || card.getParent().isAlpahbetLettersType() || card.getParent().isAlphabetNumbers();
    }

    /**
     * Splits the cell height 40/60 between title and picture. Example: device width 1080,
     * non-usable width 80 and border 10 give (1000 / 4) - 10 = 240 px wide; a 300 px cell gives a
     * 120 px title and a 180 px image.
     */
    private int setupDimensions(View container, TextView tx, Card card) {
        int cellHeight = getCellHeight();
        int titleHeight = (int)(cellHeight * 0.4);
        int spaceForCells = LayoutUtils.getDeviceWidth(this) - GridUtils.getNonUsableWidthInsideGrid(this, COLUMNS);
        int imageWidth = (int)((spaceForCells / COLUMNS) -  getResources().getDimension(R.dimen.general_item_border));

        tx.setHeight(titleHeight);
        int iamgeHeight = (int)(cellHeight * 0.6);

        TextImageWidget image = (TextImageWidget) container.findViewById(R.id.review_badge);

        // The colour is applied to the widget's text view whether the picture or the text path
        // runs below.
        if (card.shouldColorText()) {
            int color = getMe().getResources().getColor(card.getTextColour());
            image.getText().setTextColor(color);
        }


        // Cards of word-only packs and between-letter cards show their label as large text; all
        // others show a picture scaled to the cell.
        if (!card.getParent().isWordOnly() && !card.isBetweenLetter()) {

            image.setImageAndShow(card.getImage(imageWidth, iamgeHeight));


            image.getImage().getLayoutParams().width = imageWidth;
            image.getImage().getLayoutParams().height = iamgeHeight;





            int dpAsPixels = (int) getMe().getResources().getDimension(R.dimen.pack_review_grid_spacing);
            // CENTER_CROP fills the whole cell, cropping the picture rather than leaving bands.
            image.getImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.getImage().setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
        } else {
            String labelInLanguage1 = TextUtils.splitIfNecessaryCondUpcase(card.getLabelInLanguage1Formatted(), 1);
            image.setTextAndShow(labelInLanguage1);
            image.getText().getLayoutParams().width = imageWidth;
            image.getText().getLayoutParams().height = iamgeHeight;
            // font size
            TextUtils.resizeTextStartingFromdefinedSize(image.getText(),  (int)(imageWidth * 0.5), (int)(iamgeHeight * 0.5), labelInLanguage1 + "", (int) (iamgeHeight * 0.5));
            image.getText().setLineSpacing((float)(iamgeHeight * 0.1), 1.1f);
            TextUtils.setStandardOrLanguageFont(D.getSettings().getTargetLocality(), image.getText(), getMe().getAssets());

        }



        // The outer widget gets the same size as the inner picture or text, so both paths produce
        // cells of equal size.
        image.getLayoutParams().width = imageWidth;
        image.getLayoutParams().height = iamgeHeight;

        return imageWidth;
    }

    private int getCellHeight() {
        return GridUtils.getCellHeight(this, getNonUsableHeight(), getAppState().getCardsModelFromCurrentPack().getCardCount(), COLUMNS);
    }

    private int getNonUsableHeight() {
        View top = findViewById(R.id.pack_review_top_banner);
        return top.getHeight();
    }

    @Override
	protected AppMode getMyMode() {
		return AppMode.REVIEW;
	}

	@Override
	public void showScore() {
		Intent i = new Intent(this, ScoreActivity.class);
		i.putExtra(ScoreActivity.SOURCE, getGameName());
		// Request code 0; the score screen receives this activity's game name.
		startActivityForResult(i, 0);
	}


	@Override
	protected void refreshPack() {
		// With no pack selected there is nothing to load, so the user is sent to choose one.
		if (!D.getAppState().isCurrentPackSelected()) {
			goToPackSelector();
		} else {
			Log.d(Constants.TAG, "refreshPackIfNeeded");
			loadCurrentPack();
			Log.d(Constants.TAG, "refreshPackIfNeeded:DONE");

		}

	}

	public void loadCurrentPack() {
		// Both branches ask for five cards; the loader gets a function rather than a list, so the
		// instructions are built only when the loader applies it.
		if (D.getAppState().getCurrentPack().isWordOnly()) {
			D.getPackResourcesLoader().loadCurrentPack(getFirsNCardsAudioOnly(5));
		} else {
			D.getPackResourcesLoader().loadCurrentPack(getFirsNCards(5));
		}
	}
	
	public Function<Void, Collection<CardLoadingInstruction> > getFirsNCards(final int n) {
		return new Function<Void, Collection<CardLoadingInstruction> >() {	
			@Override
			public Collection<CardLoadingInstruction> apply(Void param) {
				return getCardIds(n);
			}
		};
	}


	
	private Function<Void, Collection<CardLoadingInstruction> > getFirsNCardsAudioOnly(final int n) {
		return new Function<Void, Collection<CardLoadingInstruction> >() {	
			@Override
			public Collection<CardLoadingInstruction> apply(Void param) {
				List<CardLoadingInstruction> instructions = new ArrayList<CardLoadingInstruction >();
				for (int i = 0 ; i < n ; i++) {		
					instructions.add(getCardLoadingIns(i));
				}
				return instructions;
			}
		};
	}



	/**
	 * Builds instructions for card indexes 0 to n-1, in order.
	 */
	public Collection<CardLoadingInstruction> getCardIds(int n) {
		List<CardLoadingInstruction> instructions = new ArrayList<CardLoadingInstruction >();
		for (int i = 0 ; i < n ; i++) {
			instructions.add(getCardLoadingIns(i));
		}
		return instructions;
	}

	/**
	 * Each instruction asks for the first language only, with both audio-only and image-only
	 * turned off.
	 */
	private CardLoadingInstruction getCardLoadingIns(int i) {
		CardLoadingInstruction cardLoadingInstruction = new CardLoadingInstruction(getCurrentPackCardsModel().getCardByIndex(i), false, false);
		cardLoadingInstruction.setAudioOnly(false);
		cardLoadingInstruction.setImageOnly(false);
        cardLoadingInstruction.setFirstLanguageOnly(true);
		return cardLoadingInstruction ;
	}

	@Override
	public int getDrawerImageId() {
		return R.id.packreview_context;
	}


	/**
	 * Each grid cell is one card of the current pack; item and id are simply the position.
	 */
	public class MyAdapter extends BaseAdapter {



		Activity ct;

		public MyAdapter(Activity ct) {
			this.ct = ct;
		}


		@Override
		public int getCount() {
			return getCurrentPackCardsModel().getCardCount();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are looked up by position in the current pack each time, so a reused
			// convertView always shows the card for its new position.
			Card card = getAppState().getCardsModelFromCurrentPack().getCardAtPosition(position);
			View view = convertView;
			if (view == null) {

				LayoutInflater vi = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				// Inflated without a parent; setupDimensions then sets sizes explicitly.
				view = vi.inflate(R.layout.pack_review_item, null);

			}
			TextView tx = (TextView) view.findViewById(R.id.pack_review_label);


            setupDimensions(view, tx, card);

            // The border reflects the played set; playCardSounds calls invalidateViews so this is
            // re-run after each play.
            if (playedCards.contains(card)) {
                view.setBackground(getResources().getDrawable(R.drawable.visited_border));
            } else {
                view.setBackground(getResources().getDrawable(R.drawable.light_border));
            }


            if (hasLabel(card)) {
                setLabel(card, tx);
            }
            return view;

		}

        private void setLabel(Card card, TextView tx) {
            // Branch order matters: notes, alphabet numbers, single alphabet characters, samples,
            // then a plain first-language label.
            if (card.getParent().isNotesType()) {
                String shortNote = card.getTranslationEntryForNative().getShortNote();
                if (shortNote != null) {
                    tx.setText(shortNote);
                    TextUtils.renderAsTemplate(shortNote, tx, getMe(), card.getTranslationEntryForTargetLocality(), _player, false);
                }
            } else if (card.getParent().isAlphabetNumbers()) {
                // Romanisation is shown only when the setting is on and the target locality
                // supports it.
                if (D.getSettings().isLocalityRomanisedOn() && D.getSettings().getTargetLocality().isRomanised()) {
                    String number = card.getNumber();
                    String romanisation = card.getRomanisationForTargetLanguage();
                    TextUtils.renderAsTemplate(number + "\n" + romanisation, tx, getMe(), card.getTranslationEntryForTargetLocality(), _player, false);
                }
            } else if (card.isSingleCharacterInOneOfAlphabetPacks()) {
                if (D.getSettings().isLocalityRomanisedOn() && D.getSettings().getTargetLocality().isRomanised()) {
                    String romanisation = card.getRomanisationForTargetLanguage();
                    TextUtils.renderAsTemplate(romanisation, tx, getMe(), card.getTranslationEntryForTargetLocality(), _player, false);
                }
            } else if (card.getParent().isSamplesType()){
                if (!card.isBetweenLetter()) {
                    String s = card.getLabelInLanguage1Formatted();
                    // Samples get a second line in the other language only when the two localities
                    // differ.
                    if (D.getSettings().areLocalitiesDifferent()) {
                        s = s + "\n" + card.getLabelInLanguage2();
                    }
                    TextUtils.renderAsTemplate(s, tx, getMe(), card.getTranslationEntryForTargetLocality(), _player, false);
                }
            } else {
                String text = TextUtils.splitIfNecessaryCondUpcase(card.getLabelInLanguage1Formatted(), 1);
                TextUtils.renderAsTemplate(text, tx, getMe(), card.getTranslationEntryForTargetLocality(), _player, false);
            }


            ((AutoResizeTextView)tx).setMaxTextSize(getResources().getDimension(R.dimen.badge_title_size));
        }
    }

	
	private void playCardSounds(final Card card) {
		// Nothing is played or recorded until the pack's cards model reports ready.
		if (getCurrentPackCardsModel().isReady()) {	
		runOnUiThread(
				new Runnable() {

					@Override
					public void run() {
						// The card is recorded before the grid is redrawn, so its border changes
						// on the same pass.
						playedCards .add(card);
						if (card.isWordOnly() ) {
							audioFlagsHelper.playCardSoundWithFirstLanguage(card);
						} else {
							audioFlagsHelper.playCardSoundWithFirstLanguage(card);
						}
						_gallery.invalidateViews();
						// Checked after each play, so the last new card triggers the delayed score
						// screen.
						if (shouldFinish()) {
							finishInDelay();
						}


					}

				});
		}

	}

	private boolean shouldFinish() {
		// True once the number of distinct played cards equals the pack size, e.g. 12 of 12.
		return playedCards.size() == getCurrentPackCardsModel().getCardCount();
	}

	private void finishInDelay() {
		// Created on the UI thread inside runOnUiThread, so showScore runs there 1000 ms after the
		// last card's sound starts.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
		  @Override
		  public void run() {
			 showScore();
		  }
		}, 1000);
		
	}
	

	
}
