/*
 * Shows the current pack's cards in a four-column grid and plays a card's first-language sound
 * when its cell is tapped. Each resume clears the set of played cards and refreshes the pack
 * asynchronously. startPack then builds the grid once the pack is ready, but only if the activity
 * is in front. Played cards are redrawn with a visited border, and once every card of the pack has
 * been played the score screen opens one second later. Tapping the title opens the score screen at
 * any time.
 */
package mobi.selvito.activity;

import android.app.Activity;
import android.content.Context;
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

public class WordBubblesActivity extends CardsBaseActivity  {

	/**
	 * Passed to the score screen as the source game name.
	 */
	public static final String VIEWER = "packreviewer";

	private GridView _gallery;

	MyAdapter myAdapter = new MyAdapter(this);


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pack_review);	
		TextView title = (TextView) findViewById(R.id.pack_review_app_title);
		title.setText("FINNISH");
		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showScore();
			}
		});
	}

	/**
	 * Used both for the grid's column count and for cell width and height, so the grid and the
	 * cell sizes stay in step.
	 */
	private static final int COLUMNS = 4;

	/**
	 * no is the grid position. Queued sounds are cancelled first so taps do not stack up, and if
	 * the pack is not loaded the user is sent to pack selection instead.
	 */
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
 		// A new set on each resume, so coming back from the score screen starts the round over.
 		playedCards = new HashSet<Card>();
		refreshPackAsync();
	} 

	@Override
	public void startPack() {
		// Skips building the grid when the pack finishes loading while another screen is in front.
		if (isRunningAtFront()) {
			super.startPack();
			setupGallery();
		}
	}
	
	private void setupGallery() {
		_gallery = (GridView) findViewById(R.id.review_grid);		
		_gallery.setAdapter(new MyAdapter(this));
		_gallery.setNumColumns(COLUMNS);
		_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				playCard(position);
			}
		});
		// The height comes from the card count and the space left under the banner; the grid then
		// replaces the loading image.
		_gallery.getLayoutParams().height = getGridHeight();
		LayoutUtils.show(this.getMe(), R.id.review_grid);
		LayoutUtils.hide(this.getMe(), R.id.pack_review_loading_img);
	}
	
	private int getGridHeight() {
		return GridUtils.getGridHeight(this, getNonUsableHeight(), getAppState().getCardsModelFromCurrentPack().getCardCount(), COLUMNS);
	}


	public class MyAdapter extends BaseAdapter {

		Activity context;

		public MyAdapter(Activity context) {
			this.context = context;
		}

		public int getCount() {
			return getCurrentPackCardsModel().getCardCount();

		}

		public Object getItem(int i) {
			return i;
		}

		public long getItemId(int i) {
			return i;
		}

		/**
		 * Reuses convertView when the grid recycles a cell. The background must be set on every
		 * call, because a recycled cell may have belonged to a played card.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			Card card = getAppState().getCardsModelFromCurrentPack().getCardAtPosition(position);
			View view = convertView; 
			if (view==null){
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.pack_review_item, null);
			}

			TextView title = (TextView) view.findViewById(R.id.pack_review_label);

			setupDimensions(view, title, card);

			if (playedCards.contains(card)) {
				view.setBackground(getResources().getDrawable(R.drawable.visited_border));
			} else {
				view.setBackground(getResources().getDrawable(R.drawable.light_border));
			}
			setLabel(card, title);
			return view;
		}
		
		private void setLabel(Card card,  TextView title) {
			String text = TextUtils.splitUpcase(card.getLabelInLanguage1Formatted(), 1);
			// The label is cast to AutoResizeTextView next, so the item layout must use that type;
			// its maximum text size is capped at badge_title_size.
			title.setText(text);
			((AutoResizeTextView)title).setMaxTextSize(getResources().getDimension(R.dimen.badge_title_size));
			
		}

	}

	/**
	 * Splits a cell 30/70 between label and image, so a 200 px cell gives a 60 px label and a 140
	 * px image. Image width is the grid's usable width over four columns less one border, e.g.
	 * (1080 - 40) / 4 - 8 = 252 px, truncated to int.
	 */
	private int setupDimensions(View container, TextView title, Card card) {
		int cellHeight = getCellHeight();
				
		int titleHeight = (int)(cellHeight * 0.3);
		
		int spaceForCells = LayoutUtils.getDeviceWidth(this) - GridUtils.getNonUsableWidthInsideGrid(this, COLUMNS);
		int imageWidth = (int) (spaceForCells / COLUMNS - getResources().getDimension(R.dimen.general_item_border));
				
		title.setHeight(titleHeight);
		System.out.println("titleHeight: " + titleHeight);
		
		int iamgeHeight = (int) (cellHeight * 0.7);
		ImageView image = ((TextImageWidget) container.findViewById(R.id.review_badge)).getImage();
		image.setImageDrawable(card.getImage(imageWidth, iamgeHeight));
		image.getLayoutParams().width = imageWidth;
		image.getLayoutParams().height = iamgeHeight;
		System.out.println("imagewidth: " + imageWidth);
		System.out.println("imageheight: " + iamgeHeight);
		return imageWidth;
	}

	private int getCellHeight() {
		return GridUtils.getCellHeight(this, getNonUsableHeight(),getAppState().getCardsModelFromCurrentPack().getCardCount(), COLUMNS);
	}

	/**
	 * Measured height of the top banner, which a view reports as 0 before it has been laid out.
	 */
	private int getNonUsableHeight() {
		View top = findViewById(R.id.pack_review_top_banner);
		return top.getHeight();
	}

	@Override
	protected AppMode getMyMode() {
		return AppMode.WORDBUBBLE;
	}

	@Override
	public void showScore() {
		// Launches the score screen tagged with this game's name, using request code 0.
		Intent intent = new Intent(this, ScoreActivity.class);
		intent.putExtra(ScoreActivity.SOURCE, getGameName());
		startActivityForResult(intent, 0);
	}

	@Override
	protected String getGameName() {
		return VIEWER;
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

	/**
	 * The loader receives a function rather than a list and calls it to get instructions for the
	 * first five cards.
	 */
	public void loadCurrentPack() {
		if (D.getAppState().getCurrentPack().isWordOnly()) {
			D.getPackResourcesLoader().loadCurrentPack(getFirsNCardsAudioOnly(5));
		} else {
			D.getPackResourcesLoader().loadCurrentPack(getFirsNCards(5));
		}
	}

	public Function<Void, Collection<CardLoadingInstruction>> getFirsNCards(final int n) {
		return new Function<Void, Collection<CardLoadingInstruction>>() {

			@Override
			public Collection<CardLoadingInstruction> apply(Void input) {
				return getCardIds(n);
			}
		};
	}

	private Function<Void, Collection<CardLoadingInstruction>> getFirsNCardsAudioOnly(final int n) {
		return new Function<Void, Collection<CardLoadingInstruction>>() {

			@Override
			public Collection<CardLoadingInstruction> apply(Void input) {
				List<CardLoadingInstruction> instructions = new ArrayList<CardLoadingInstruction>();
				for(int i = 0; i < n;i++) {
					instructions.add(getCardLoadingIns(i));
				}
				return instructions;
			}
		};
	}

	public Collection<CardLoadingInstruction> getCardIds(int n) {
		List<CardLoadingInstruction> instructions = new ArrayList<CardLoadingInstruction>();
		for(int i = 0; i < n;i++) {
			instructions.add(getCardLoadingIns(i));
		}
		return instructions;
	}

	/**
	 * Each instruction asks for the first language only, with both audio-only and image-only
	 * turned off.
	 */
	private CardLoadingInstruction getCardLoadingIns(int i) {
		CardLoadingInstruction cardLoadingInstruction = new CardLoadingInstruction(getCurrentPackCardsModel().getCardByIndex(i),false,false);
		cardLoadingInstruction.setAudioOnly(false);
		cardLoadingInstruction.setImageOnly(false);
		cardLoadingInstruction.setFirstLanguageOnly(true);
		return cardLoadingInstruction;
	}

	@Override
	public int getDrawerImageId() {
		return  R.id.packreview_context;
	}

	/**
	 * Cards played since the last resume; the adapter reads it to pick each cell's border.
	 */
	private Set<Card> playedCards = new HashSet<Card>();

	/**
	 * Does nothing until the cards model reports ready. The work is posted to the UI thread
	 * because it touches the grid and creates a Handler there.
	 */
	private void playCardSounds(final Card card) {
		if (getCurrentPackCardsModel().isReady()) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					playedCards.add(card);
		 			if (card.isWordOnly()) {
						audioFlagsHelper.playCardSoundWithFirstLanguage(card);
					} else {
						audioFlagsHelper.playCardSoundWithFirstLanguage(card);
					}
		 			// Redraws the visible cells so the card just played gets the visited border.
		 			_gallery.invalidateViews();
					if (shouldFinish()){
						finishInDelay();
					}
				}
			});
		}
	}

	/**
	 * A set ignores repeat taps on the same card, so a 12-card pack finishes only after 12
	 * different cards are played.
	 */
	private boolean shouldFinish(){
		return playedCards.size() == getCurrentPackCardsModel().getCardCount(); 
	}

	/**
	 * The Handler binds to the calling thread's looper, here the UI thread via playCardSounds, and
	 * shows the score after 1000 ms.
	 */
	private void finishInDelay() {
		Handler handler = new Handler(); 
		handler.postDelayed(new Runnable() { 
			public void run() { 
				showScore();
			} 
		}, 1000); 
	}

}
