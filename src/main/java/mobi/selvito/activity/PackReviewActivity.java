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
		return VIEWER;
	}

	private static final int COLUMNS = 4;

	public static final String VIEWER = "packreviewer";

	private GridView _gallery;

	private Set<Card> playedCards = new HashSet<>();
	MyAdapter myAdapter = new MyAdapter(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pack_review);
        TextView v = (TextView) findViewById(R.id.pack_review_app_title);
        v.setText(R.string.finish);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showScore();
            }
        });


	}



	public void playCard(int no) {
		_player.cancelAnyQueueSounds();
		if (!D.getAppState().isCurrentPackLoaded()) {
			goToPackSelector();
		} else {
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
		if (isRunningAtFront()) {
			super.startPack();
			setupGallery();
		}

	}



    private void setupGallery() {

        _gallery = (GridView) findViewById(R.id.review_grid);
        _gallery.setAdapter(new MyAdapter(this));
        _gallery.setNumColumns(COLUMNS);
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
        int height = (int)(getGridHeight() * 1.1);
        _gallery.getLayoutParams().height = height;
        LayoutUtils.show(getMe(), R.id.review_grid);
        LayoutUtils.hide(getMe(), R.id.pack_review_loading_img);
    }

    private int getGridHeight() {
        return GridUtils.getGridHeight(this, getNonUsableHeight(), getAppState().getCardsModelFromCurrentPack().getCardCount(), COLUMNS);
    }


    private boolean hasLabel(Card parent) {
        return parent.getParent().isNumbersPack()
                || !parent.getParent().isSoundPicMatchingPack() && !parent.getParent().isWordOnly()
                || parent.getParent().isNotesType() || parent.getParent().isSamplesType()
                || parent.getParent().isAlpahbetLettersType() || parent.getParent().isAlphabetNumbers();
    }

    private int setupDimensions(View rr, TextView tx, Card parent) {
        int cellHeight = getCellHeight();
        int titleHeight = (int)(cellHeight * 0.4);
        int spaceForCells = LayoutUtils.getDeviceWidth(this) - GridUtils.getNonUsableWidthInsideGrid(this, COLUMNS);
        int imageWidth = (int)((spaceForCells / COLUMNS) -  getResources().getDimension(R.dimen.general_item_border));

        tx.setHeight(titleHeight);
        int iamgeHeight = (int)(cellHeight * 0.6);

        TextImageWidget image = (TextImageWidget) rr.findViewById(R.id.review_badge);

        if (parent.shouldColorText()) {
            int color = getMe().getResources().getColor(parent.getTextColour());
            image.getText().setTextColor(color);
        }


        if (!parent.getParent().isWordOnly() && !parent.isBetweenLetter()) {

            image.setImageAndShow(parent.getImage(imageWidth, iamgeHeight));


            image.getImage().getLayoutParams().width = imageWidth;
            image.getImage().getLayoutParams().height = iamgeHeight;





            int dpAsPixels = (int) getMe().getResources().getDimension(R.dimen.pack_review_grid_spacing);
            image.getImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.getImage().setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
        } else {
            String labelInLanguage1 = TextUtils.splitIfNecessaryCondUpcase(parent.getLabelInLanguage1Formatted(), 1);
            image.setTextAndShow(labelInLanguage1);
            image.getText().getLayoutParams().width = imageWidth;
            image.getText().getLayoutParams().height = iamgeHeight;
            // font size
            TextUtils.resizeTextStartingFromdefinedSize(image.getText(),  (int)(imageWidth * 0.5), (int)(iamgeHeight * 0.5), labelInLanguage1 + "", (int) (iamgeHeight * 0.5));
            image.getText().setLineSpacing((float)(iamgeHeight * 0.1), 1.1f);
            TextUtils.setStandardOrLanguageFont(D.getSettings().getTargetLocality(), image.getText(), getMe().getAssets());

        }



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
		startActivityForResult(i, 0);
	}


	@Override
	protected void refreshPack() {
		if (!D.getAppState().isCurrentPackSelected()) {
			goToPackSelector();
		} else {
			Log.d(Constants.TAG, "refreshPackIfNeeded");
			loadCurrentPack();
			Log.d(Constants.TAG, "refreshPackIfNeeded:DONE");

		}

	}

	public void loadCurrentPack() {
		if (D.getAppState().getCurrentPack().isWordOnly()) {
			D.getPackResourcesLoader().loadCurrentPack(getFirsNCardsAudioOnly(5));
		} else {
			D.getPackResourcesLoader().loadCurrentPack(getFirsNCards(5));
		}
	}
	
	public Function<Void, Collection<CardLoadingInstruction> > getFirsNCards(final int n) {
		return new Function<Void, Collection<CardLoadingInstruction> >() {	
			@Override
			public Collection<CardLoadingInstruction> apply(Void arg0) {
				return getCardIds(n);
			}
		};
	}


	
	private Function<Void, Collection<CardLoadingInstruction> > getFirsNCardsAudioOnly(final int n) {
		return new Function<Void, Collection<CardLoadingInstruction> >() {	
			@Override
			public Collection<CardLoadingInstruction> apply(Void arg0) {
				List<CardLoadingInstruction> rr = new ArrayList<CardLoadingInstruction >();
				for (int i = 0 ; i < n ; i++) {		
					CardLoadingInstruction cardLoadingInstruction = getCardLoadingIns(i);
					rr.add(cardLoadingInstruction);
				}
				return rr;
			}
		};
	}



	public Collection<CardLoadingInstruction> getCardIds(int n) {
		List<CardLoadingInstruction> rr = new ArrayList<CardLoadingInstruction >();
		for (int i = 0 ; i < n ; i++) {
			CardLoadingInstruction cardLoadingInstruction = getCardLoadingIns(i);
			rr.add(cardLoadingInstruction);
		}
		return rr;
	}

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


	public class MyAdapter extends BaseAdapter {



		Activity ct;

		public MyAdapter(Activity ct) {
			this.ct = (Activity) ct;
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
			Card parent2 = getAppState().getCardsModelFromCurrentPack().getCardAtPosition(position);
			View rr = convertView;
			if (rr == null) {

				LayoutInflater vi = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				rr = vi.inflate(R.layout.pack_review_item, null);

			}
			TextView tx = (TextView) rr.findViewById(R.id.pack_review_label);


            setupDimensions(rr, tx, parent2);

            if (playedCards.contains(parent2)) {
                rr.setBackground(getResources().getDrawable(R.drawable.visited_border));
            } else {
                rr.setBackground(getResources().getDrawable(R.drawable.light_border));
            }


            if (hasLabel(parent2)) {
                setLabel(parent2, tx);
            }
            return rr;

		}

        private void setLabel(Card parent2, TextView tx) {
            if (parent2.getParent().isNotesType()) {
                String shortNote = parent2.getTranslationEntryForNative().getShortNote();
                if (shortNote != null) {
                    tx.setText(shortNote);
                    TextUtils.renderAsTemplate(shortNote, tx, getMe(), parent2.getTranslationEntryForTargetLocality(), _player, false);
                }
            } else if (parent2.getParent().isAlphabetNumbers()) {
                if (D.getSettings().isLocalityRomanisedOn() && D.getSettings().getTargetLocality().isRomanised()) {
                    String text = parent2.getNumber();
                    String text2 = parent2.getRomanisationForTargetLanguage();
                    TextUtils.renderAsTemplate(text + "\n" + text2, tx, getMe(), parent2.getTranslationEntryForTargetLocality(), _player, false);
                }
            } else if (parent2.isSingleCharacterInOneOfAlphabetPacks()) {
                if (D.getSettings().isLocalityRomanisedOn() && D.getSettings().getTargetLocality().isRomanised()) {
                    String text2 = parent2.getRomanisationForTargetLanguage();
                    TextUtils.renderAsTemplate(text2, tx, getMe(), parent2.getTranslationEntryForTargetLocality(), _player, false);
                }
            } else if (parent2.getParent().isSamplesType()){
                if (!parent2.isBetweenLetter()) {
                    String s = parent2.getLabelInLanguage1Formatted();
                    if (D.getSettings().areLocalitiesDifferent()) {
                        s = s + "\n" + parent2.getLabelInLanguage2();
                    }
                    TextUtils.renderAsTemplate(s, tx, getMe(), parent2.getTranslationEntryForTargetLocality(), _player, false);
                }
            } else {
                String text = TextUtils.splitIfNecessaryCondUpcase(parent2.getLabelInLanguage1Formatted(), 1);
                TextUtils.renderAsTemplate(text, tx, getMe(), parent2.getTranslationEntryForTargetLocality(), _player, false);
            }


            ((AutoResizeTextView)tx).setMaxTextSize(getResources().getDimension(R.dimen.badge_title_size));
        }
    }

	
	private void playCardSounds(final Card parent) {
		if (getCurrentPackCardsModel().isReady()) {	
		runOnUiThread(
				new Runnable() {

					@Override
					public void run() {
						playedCards .add(parent);
						if (parent.isWordOnly() ) {
							audioFlagsHelper.playCardSoundWithFirstLanguage(parent);
						} else {
							audioFlagsHelper.playCardSoundWithFirstLanguage(parent);
						}
						_gallery.invalidateViews();
						if (shouldFinish()) {
							finishInDelay();
						}


					}

				});
		}

	}

	private boolean shouldFinish() {
		return playedCards.size() == getCurrentPackCardsModel().getCardCount();
	}

	private void finishInDelay() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
		  @Override
		  public void run() {
			 showScore();
		  }
		}, 1000);
		
	}
	

	
}
