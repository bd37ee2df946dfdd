/*
 * Wires a game screen's top-left menu button and its audio slow-down icon. A menu click builds a
 * PopupMenu from the subclass's getMenuXml, hides the jump-to-quiz item for notes-type packs,
 * forces item icons to show, marks the slow-down item when that setting is on and hands item
 * clicks to the subclass's handleClick. Tapping the icon flips the slow-down setting and swaps its
 * image.
 */
package mobi.selvito.activity;

import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupMenu;

import java.lang.reflect.Field;

import mobi.selvito.D;
import mobi.selvito.R;

public abstract class AbstractLeftTopMenu {

	final ImageView img_audio_slowdown;
	int viewer_menu;
	int audio_slowdown;
	CardsBaseActivity activity;

	public abstract boolean handleClick(MenuItem item);
	public AbstractLeftTopMenu(int viewer_menu,
			CardsBaseActivity activity, int audioslowDown) {
		this.viewer_menu = viewer_menu;
		this.activity = activity;
		audio_slowdown = audioslowDown;
		// The activity's layout must already be set, since both views are looked up here and
		// setupMenu attaches their listeners right away.
		img_audio_slowdown = (ImageView) activity.findViewById(audioslowDown);
		setupMenu();

	}

	public void setupMenu() {
		activity.findViewById(viewer_menu).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						onMenuClick(view);

					}
				});
		img_audio_slowdown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleAudioSlowDownClick();

			}
		});
	}

	/**
	 * Flips the stored setting; the icon shows the selected snail while slow-down is on and the
	 * plain one when it is off.
	 */
	protected void handleAudioSlowDownClick() {
		if (D.getSettings().isAudioSlowDown()) {
			setAudioSlowDOwnOff();

		} else {
			setAudioSlowDownOn();

		}

	}

	private void setAudioSlowDownOn() {
		D.getSettings().setAudioSlowDown(true);
		img_audio_slowdown
				.setImageResource(R.drawable.snail_selected);
		img_audio_slowdown.setVisibility(View.VISIBLE);
	}

	private void setAudioSlowDOwnOff() {
		img_audio_slowdown.setImageResource(R.drawable.snail);
		D.getSettings().setAudioSlowDown(false);
		img_audio_slowdown.setVisibility(View.VISIBLE);
	}
	public abstract int getMenuXml();
	private void onMenuClick(View view) {
		PopupMenu popupMenu = new PopupMenu(activity, view);
		popupMenu.inflate(getMenuXml());

	    if ( popupMenu.getMenu().findItem(R.id.jumptoquiz_menu)!=null){

	    if  (D.getAppState().getCurrentPack().isNotesType()) {
	    popupMenu.getMenu().findItem(R.id.jumptoquiz_menu).setVisible(false);
	     } else
	    	  popupMenu.getMenu().findItem(R.id.jumptoquiz_menu).setVisible(true);
	    }

		// Force the popup to show item icons via the hidden menu helper
		try {
			// mPopup and setForceShowIcon are non-public platform members; if the lookup or call
			// throws, the menu is still shown, only without icons.
			final Field fMenuHelper = PopupMenu.class
					.getDeclaredField("mPopup");
			fMenuHelper.setAccessible(true);
			Object menuHelper = fMenuHelper.get(popupMenu);
			final Class[] argTypes = new Class[] { boolean.class };
			menuHelper.getClass().getDeclaredMethod("setForceShowIcon",
					argTypes).invoke(menuHelper, true);

		} catch (Exception e) {

		}
		preMenu(popupMenu);
		popupMenu
				.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						return handleClick(item);
					}
				});
		popupMenu.show();

	}
	/**
	 * Treats the first item as the slow-down entry, so each menu passed here needs at least one
	 * item.
	 */
	public void preMenu(PopupMenu popupMenu) {
		MenuItem slowdown =  popupMenu.getMenu().getItem(0);
		if  (D.getSettings().isAudioSlowDown()) {
			slowdown.setIcon(R.drawable.snail_selected);
		}

	}
	/**
	 * Reports the card currently shown by the activity's pack cards model.
	 */
	public void handleReport() {
		D.getNavigator().reportBadWord(
				activity.getCurrentPackCardsModel().getCurrentCard());

	}

	private Window getWindow() {
		return activity.getWindow();
	}



}
