/*
 * Connects an auto-play button and a popup menu to a pack viewer's pager. Tapping the button or
 * the auto-play menu entry toggles a shared auto-play setting. When the setting is switched on,
 * the pager moves forward one page at once. After that it moves one page every six seconds through
 * a step that posts itself again, and the screen is kept awake meanwhile. On the last card, six
 * seconds later the activity's packFinished runs and keep-screen-on is cleared. Switching
 * auto-play off restores the play icon and lets the pending step find the setting false and stop.
 */
package mobi.selvito.activity;

import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.ui.MyViewPager;

public class LeftTopMenu extends AbstractLeftTopMenu {
	final ImageView img_autoplay;

	private MyViewPager mainImage;
	PackViewerActivity.MyAdapter myAdapter;
	int autoplayimage;
	/**
	 * Holds the most recently posted step so autoPlay can remove it before posting a new one,
	 * keeping at most one step from this method pending on the pager.
	 */
	private Runnable autoPlayStep;

	public LeftTopMenu(int viewer_menu, CardsBaseActivity activity,
			PackViewerActivity.MyAdapter myAdapter, int autoplayimage, int mainImageInt, int audioslowDown) {
		super(viewer_menu, activity, audioslowDown);
		this.viewer_menu = viewer_menu;
		this.activity = activity;
		this.myAdapter = myAdapter;
		this.autoplayimage = autoplayimage;
		this.audio_slowdown = audioslowDown;
		img_autoplay = (ImageView) activity.findViewById(autoplayimage);
		mainImage = (MyViewPager) activity.findViewById(mainImageInt);
		img_autoplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleAutoPlayClick();
			}
		});

	}

	private void handleAutoPlayClick() {
		if (D.getSettings().isAutoPlay()) {
			img_autoplay.setImageResource(R.drawable.autoplay_new);
			D.getSettings().setAutoPlay(false);
			// The pending step is not removed here; it still runs, but it does nothing because its
			// guard reads the now-false setting.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			img_autoplay.setVisibility(View.VISIBLE);
		} else {
			startAutoPlay();
		}
	}

	public void startAutoPlay() {
		D.getSettings().setAutoPlay(true);
		int currentcount = activity.getCurrentPackCardsModel()
				.getCurrentIndex();
		// Example: with the current index at 3, page 4 is shown immediately and the first timed
		// step moves to page 5 six seconds later.
		currentcount++;
		getMainImage().setCurrentItem(currentcount);
		autoPlay(getMainImage());
		img_autoplay.setImageResource(R.drawable.pause);
		img_autoplay.setVisibility(View.VISIBLE);
	}

	public void preMenu(PopupMenu popupMenu) {
		super.preMenu(popupMenu);
		// Expects the menu inflated from getMenuXml to have at least two items, with auto-play at
		// position 1.
		MenuItem autoplay = popupMenu.getMenu().getItem(1);
		if (D.getSettings().isAutoPlay()) {
			autoplay.setIcon(R.drawable.pause);
		}
	}

	public int getMenuXml() {
		return R.menu.menu;
	}

	@Override
	public boolean handleClick(final MenuItem item) {

		if (item.getItemId() == R.id.autoplay_menu) {
			handleAutoPlayClick();
		} else if (item.getItemId() == R.id.audioslowdown_menu) {
			handleAudioSlowDownClick();
		} else if (item.getItemId() == R.id.jumptoquiz_menu) {
			ScoreActivity score = new ScoreActivity();
			score.getGameNavigator().goToNextGame();
		} else if (item.getItemId() == R.id.report_menu) {
			handleReport();
		}
		// Returns false for every item, including the ones it handled.
		return false;
	}

	public void autoPlay(final MyViewPager viewPager) {
		viewPager.removeCallbacks(autoPlayStep);
		viewPager.postDelayed(autoPlayStep = new Runnable() {

			@Override
			public void run() {
				try {
					// The step advances only while an adapter was given, the pager has pages and
					// auto-play is still on, so any of these failing ends the chain.
					if (myAdapter != null && viewPager.getAdapter().getCount() > 0
							&& D.getSettings().isAutoPlay() == true) {
						getWindow()
								.addFlags(
										WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						int currentcount = activity
								.getCurrentPackCardsModel()
								.getCurrentIndex();

						currentcount++;
						// The index is read again from the pack model rather than from the pager,
						// so the next page follows whatever card the model reports as current.
						viewPager.setCurrentItem(currentcount);
						if (activity.getCurrentPackCardsModel()
								.isLastCard()) {
							// The step was posted to a view, so it runs on the UI thread and this
							// Handler uses the main looper.
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									activity.packFinished();
									getWindow()
											.clearFlags(
													WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
								}
							}, 6 * 1000);

						} else {
							// Re-posting reschedules the next step, which continues the six-second
							// cycle until the last card or until the setting is turned off.
							autoPlay(viewPager);
						}
					}
				} catch (Exception e) {
					// Suppress all exception
				}
			}
		}, 6 * 1000);
	}

	private MyViewPager getMainImage() {
		return mainImage;
	}
	
	private Window getWindow(){
		   return activity.getWindow();
	   }
}
