/*
 * Shows the packs of the current pack level in a four-column grid, sizing each cell from the
 * screen and top banner dimensions, and turns a tap into one of three outcomes: going down into a
 * child level, opening an active pack, or starting a purchase. onCreate builds the header and
 * billing helper, and posts the buy-all row setup until after layout; onResume rechecks the pack
 * language and builds the grid through a background task that hands the work back to the UI
 * thread. The cached `packs` list is shared by the adapter and selectPack, and it is set to null
 * whenever the level or selection changes so that the next read fetches it again. A billing helper
 * exists only when Google Play is available; otherwise purchase requests show a dialog that points
 * to the PRO app.
 */
package mobi.selvito.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.aphabet.AutoResizeTextView;
import mobi.selvito.billingv3.MyBillingHelper;
import mobi.selvito.db.Activity;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.BaseCardsModel;
import mobi.selvito.domain.Locality;
import mobi.selvito.domain.MultiPackCardsModel;
import mobi.selvito.domain.Pack;
import mobi.selvito.domain.PackMode;
import mobi.selvito.ui.TextImageWidget;
import mobi.selvito.util.GridUtils;
import mobi.selvito.util.LayoutUtils;
import mobi.selvito.util.StringUtil;
import mobi.selvito.util.TextUtils;

public class PackSelectorActivity extends BaseActivity  {

	private GridView _gallery;

	private MyBillingHelper billing;

	/**
	 * Locality captured when the first cell is drawn, and compared on resume with the locality for
	 * packs. Null means nothing has been captured yet, and that counts as a change.
	 */
	Locality localityAtGridLoad;

	private static final String HASGONETOABC = "hasgonetoabc";

	private static final int COLUMNS = 4;

	private ArrayList<Pack> packs;

	/**
	 * Lazily caches the sorted list from app state. Setting `packs` to null makes the next call
	 * fetch a fresh list.
	 */
	private ArrayList<Pack> getPacks() {
		if (packs == null) {
			packs = D.getAppState().getPacksSorted();
		}
		return packs;
	}

	/**
	 * The index is an adapter position into the cached list and is not bounds-checked here.
	 */
	private Pack getPacks(int index) {
		return getPacks().get(index);
	}

	/**
	 * Sizes depend on the cell height, which needs the measured banner height, so onCreate posts
	 * this call to run after layout. The lock icon is 40% of a cell high, and the row is one cell
	 * high and as wide as the grid.
	 */
	public void setupBuyAllUI() {

		if (getAppState().hasSomethingToPurchase()) {
			LayoutUtils.setHeightTo(this, R.id.all_packs_lock, (int) (getCellHeight() * 0.4));
			LayoutUtils.setWidthTo(this, R.id.all_packs_row, (int) (getGridWidth()));
			LayoutUtils.setHeightTo(this, R.id.all_packs_row, (int) (getCellHeight()));

			findViewById(R.id.all_packs_row).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// billing is only created when Play is available, so this check keeps it from
					// being used while null.
					if (isGooglePlayAvailable()) {
						billing.maybePurchaseAllPacks();
					} else {
						nonGooglePurchase();
					}

				}
			});

			LayoutUtils.setWidthTo(this, R.id.all_packs_title_wrapper, (int) (getGridWidth() * 0.2));

			LayoutUtils.setWidthTo(this, R.id.all_packs_text, (int) (getGridWidth() * 0.45));

			LayoutUtils.show(this, R.id.all_packs_row);
		} else {
			LayoutUtils.hide(this, R.id.all_packs_row);
		}

	}

	/**
	 * The title gets 30% of the cell height and the badge gets 70%. Width is the device width
	 * minus the grid's non-usable width, split into COLUMNS and minus the item border. For
	 * example, 1080 minus 40 gives 1040, and 1040 / 4 = 260, less the border.
	 */
	private int setupDimensions(View container, TextView title, Pack pack) {

		int cellHeight = getCellHeight();
		int titleHeight = (int) (cellHeight * 0.3);

		int spaceForCells = LayoutUtils.getDeviceWidth(this)
				- GridUtils.getNonUsableWidthInsideGrid(this, COLUMNS);
		int imageWidth = (int) ((spaceForCells / COLUMNS) - getResources().getDimension(
				R.dimen.general_item_border));

		title.setHeight(titleHeight);

		int imageHeight = (int) (cellHeight * 0.7);

		View imageWrapper = container.findViewById(R.id.pack_badge_container);
		imageWrapper.getLayoutParams().width = imageWidth;
		imageWrapper.getLayoutParams().height = imageHeight;

		TextImageWidget image = (TextImageWidget) container.findViewById(R.id.pack_badge);

		// The all-packs entry shows text instead of a badge image.
		if (pack.isAllPacksPack()) {
			image.setTextAndShow("All Packs");
		} else {
			image.setImageAndShow(pack.getBadge(imageWidth, imageHeight));
			image.getLayoutParams().width = imageWidth;
			image.getLayoutParams().height = imageHeight;

			image.getImage().getLayoutParams().width = imageWidth;
			image.getImage().getLayoutParams().height = imageHeight;

		}

		return imageWidth;
	}

	private int getGridWidth() {
		return LayoutUtils.getDeviceWidth(this) - getNonUsableWidth();
	}

	private int getGridHeight() {
		return GridUtils.getGridHeight(this, getNonUsableHeight(), getAppState().getHowManyPacks(),
				COLUMNS);
	}
	private int getCellHeight() {
		return GridUtils.getCellHeight(this, getNonUsableHeight(), getAppState().getHowManyPacks(),
				COLUMNS);
	}

	/**
	 * The grid spans the full device width.
	 */
	private int getNonUsableWidth() {
		return 0;
	}

	/**
	 * getHeight is 0 before the banner is laid out, so cell sizes are only meaningful after
	 * layout.
	 */
	private int getNonUsableHeight() {

		View top = findViewById(R.id.pack_selector_top_banner);

		return top.getHeight();
	}

	/**
	 * For an unknown id, nothing happens except clearing the game models. The pack mode is set
	 * first, and only a normal pack is initialised. An app mode that is not currently enabled
	 * falls back to LEARN before the play counter and START_PACK event are recorded and navigation
	 * runs.
	 */
	private void loadAndGoToPack(String id) {

		if (getAppState().packExists(id)) {
			Pack pack = D.getAppState().getPackage(id);
			if (pack.isAllPacksPack()) {
				getAppState().setPackMode(PackMode.ALLPACKS);
			} else {
				getAppState().setPackMode(PackMode.NORMAL);
				pack.initPack();

			}

			if (!isCurrentModeAllowedForPack(id)) {
				getAppState().setMode(AppMode.LEARN);
			}

			D.getAppState().playdPackCounter(pack);
			getProgressManager().addPackEvent(pack, Activity.ActivityType.START_PACK);

			getNavigator().goToPackBasedOnMode();
		}
		getAppState().clearGameModels();
	}

	/**
	 * Decides from the current app mode alone whether that mode is currently enabled.
	 */
	private boolean isCurrentModeAllowedForPack(String id) {
		return getAppState().getMode().isCurrentlyEnabled();
	}

	/**
	 * runOnUiThread lets callers on any thread update the label. A null or blank price gives the
	 * generic unlock text instead of the priced one.
	 */
	public void setAllPriceText() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				String text;
				String allPacksPrice = getAppState().getAllPacksPrice();
				if ((allPacksPrice != null) && StringUtil.isNotEmpty(allPacksPrice.trim())) {

					text = getSaveString(R.string.unlock_all_packs_for, getAppState().getAllPacksPrice());
				} else {

					text = getSaveString(R.string.unlock_all_packs);
				}
				((TextView) findViewById(R.id.all_packs_text)).setText(text);
			}
		});
	}

	/**
	 * Order matters here. The layout must be set before any view lookup. D.setBilling stores null
	 * when Play is unavailable. showLoading keeps the grid hidden until setupGalleryInner shows
	 * it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.pack_selector);

		TextUtils.setStandardFont(this, R.id.all_packs_text);

		setAllPriceText();

		if (isGooglePlayAvailable()) {
			billing = new MyBillingHelper(this);
		}

		D.setBilling(billing);

		showLoading();

		findViewById(R.id.pack_selector_top_banner).post(new Runnable() {
			@Override
			public void run() {
				setupBuyAllUI();
			}
		});

		initDrawer();

		refreshPackButtonsAndHeaders();

		setupAdds();

	}

	/**
	 * At the root level the back button is hidden and the app name is the title. At a child level
	 * the back button is shown, and the parent's label is used only if a parent exists.
	 */
	private void refreshPackButtonsAndHeaders() {
		TextView title = (TextView) findViewById(R.id.pack_selector_app_title);
		View back = findViewById(R.id.pack_selector_back_button);

		if (D.getAppState().isRootLevelPacks()) {
			LayoutUtils.hide(getMe(), R.id.pack_selector_back_button);
			title.setText(D.getAppDefinition().getAppName());
		} else {

			if (D.getAppState().getCurrentParent() != null) {
				title.setText(D.getAppState().getCurrentParent().getLabelInCurrentLanguage());
			}
			LayoutUtils.show(getMe(), R.id.pack_selector_back_button);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotBackOneLevelInPackSelector();
				}
			});
		}
	}

	/**
	 * Pops one level, drops the cached list, reloads the packs and reopens the selector for the
	 * new level.
	 */
	private void gotBackOneLevelInPackSelector() {
		D.getAppState().popFromPackPrefix();
		packs = null;
		D.getPacksLoader().load();
		getNavigator().goToPackSelector();
	}

	private void showLoading() {
		LayoutUtils.hide(this, R.id.pack_selector_main_grid);
		LayoutUtils.show(this, R.id.pack_selecto_loading_img);
		D.getDialogUtils().showShortToast(R.string.load_packs);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(Constants.TAG, "Destroying helper.");
		if (billing != null) {
			billing.onDestroy();
		}
	}


	/**
	 * The background task only posts setupGallery back to the UI thread, so the grid itself is
	 * built on the UI thread.
	 */
	protected void setupGalleryAsync() {

		new AsyncTask<String, String, String>() {

			@Override
			protected String doInBackground(String... params) {
				setupGallery();
				return null;
			}
		}.execute("");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The language check runs before the grid is built. On the first resume _gallery is still
		// null, so reloadGallery does nothing.
		checkIfPacksChanged();
		setupGalleryAsync();
	}

	/**
	 * super is not called. At the root level a back press is therefore ignored, and at a child
	 * level it moves up one level.
	 */
	@Override
	public void onBackPressed() {
		if (D.getAppState().isOnChildPackLevel()) {
			gotBackOneLevelInPackSelector();
		}
	}

	/**
	 * Yes finishes the activity and cancel does nothing. The dialog is made cancelable after
	 * creation, so the back key can dismiss it.
	 */
	private void promtpForFinish() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		Drawable image = getResources().getDrawable(
				android.R.drawable.ic_dialog_alert);
		Resources resources = getMe().getResources();
		builder.setTitle(resources.getString(R.string.exit_app_title))
				.setMessage(resources.getString(R.string.exit_app_confirm))
				.setIcon(image).setCancelable(false)
				.setPositiveButton(resources.getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						}).setNegativeButton(resources.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		AlertDialog alert = builder.create();
		alert.setCancelable(true);
		alert.show();
	}

	/**
	 * A parent pack pushes a level and reloads the selector. An all-packs entry is refused with a
	 * toast when the active packs yield zero cards. Any other pack becomes current, the cache is
	 * cleared, and the pack is opened if active or offered for purchase if not.
	 */
	public void selectPack(int position) {
		Pack pack = getPacks(position);
		if (pack.isParentPack()) {
			D.getAppState().addPackLevel(pack);
			packs = null;
			D.getPacksLoader().load();
			getNavigator().goToPackSelector();
		} else {
			if (pack.isAllPacksPack()) {

				List<Pack> activePacks = D.getAppState().getActivePacks();
				BaseCardsModel model = new MultiPackCardsModel(activePacks);
				if(model.getCardCount()==0){
					Toast.makeText(getMe(), "can't be selected", Toast.LENGTH_LONG).show();
					return;
				}
			}
			String id = pack.getId();
			D.getAppState().setCurrentPackageId(id);
			packs = null;

			if (pack.isActive()) {
				loadAndGoToPack(id);
			} else {
				maybePurchasePack(pack);
			}
		}
	}



	private void maybePurchasePack(Pack pack) {
		if (isGooglePlayAvailable()) {
			billing.maybePurchasePack(pack);
		} else {
			nonGooglePurchase();
		}
	}

	/**
	 * Without Play billing, a dialog tells the user to get the app name plus " PRO". OK only
	 * closes it.
	 */
	private void nonGooglePurchase() {

		AlertDialog.Builder alert = new AlertDialog.Builder(getMe());
		alert.setIcon(R.drawable.unlock);
		alert.setTitle(getString(R.string.unlock_packs));

		String proName = getappName() + " PRO";
		alert.setMessage(getSaveString(R.string.unlock_packs_get_pro, proName));

		alert.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alert.setIcon(R.drawable.unlock);
		alert.show();
	}

	private void setupGallery() {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setupGalleryInner();

			}
		});
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	/**
	 * Only applies when the app keeps separate language files for its packs.
	 */
	private void checkIfPacksChanged() {

		if (D.getAppDefinition().isSepareteLanguagePackagesFiles() && hasPacksLanguageChanged()) {
			reloadGallery();
		}

	}

	/**
	 * True if either locality is missing or their keys differ.
	 */
	private boolean hasPacksLanguageChanged() {

		return ((D.getAppState().getLocalityForPacks() == null) || (localityAtGridLoad == null) || !isSame());

	}

	private boolean isSame() {

		return D.getAppState().getLocalityForPacks().getLocalityKey()
				.equals(localityAtGridLoad.getLocalityKey());

	}

	/**
	 * Captures the settings target locality only once. reloadGallery clears it so the next drawn
	 * cell captures it again.
	 */
	private void setLocality() {

		if (localityAtGridLoad == null) {
			localityAtGridLoad = D.getSettings().getTargetLocality();
		}
	}

	/**
	 * A new adapter is set on each call, then the loading image is swapped for the grid.
	 */
	private void setupGalleryInner() {
		_gallery = (GridView) findViewById(R.id.selector_grid);
		_gallery.setAdapter(new ImageAdapter(this));
		_gallery.setNumColumns(COLUMNS);
		_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectPack(position);

			}
		});
		showGrid();

	}

	private boolean shouldShowABCADD() {
		return false;
	}

	private boolean isOnline() {

		return D.getAppState().isInternetConnectionAvailable();
	}

	/**
	 * False for package names ending in "animals", "yogi" or "yogiabc".
	 */
	private boolean isApplicableProduct() {
		return !getPackageName().endsWith("animals") && !getPackageName().endsWith("yogi") && !getPackageName().endsWith("yogiabc") ;
	}

	private boolean hasInstalledABC() {

		return D.getDeviceResourceOperator().hasFilesFromProduct("abc");
	}

	private boolean isTargetLanguageOneOfABCLanguages() {

		// A missing target locality counts as not an ABC language.
		return (D.getSettings().getTargetLocality() == null) ? (false)
				: (D.getSettings().getTargetLocality().isTargetLanguageOneOfABCLanguages());
	}

	private void setupAdds() {

		LayoutUtils.hide(getMe(), R.id.adds_row);
	}

	private void showGrid() {
		LayoutUtils.show(getMe(), R.id.pack_selector_main_grid);
		LayoutUtils.hide(getMe(), R.id.pack_selecto_loading_img);

	}

	/**
	 * Only acts once the grid exists. Clearing localityAtGridLoad lets the redrawn cells record
	 * the current locality.
	 */
	private void reloadGallery() {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (_gallery != null) {
					showLoading();
					localityAtGridLoad = null;
					_gallery.invalidateViews();
					_gallery.setAdapter(new ImageAdapter((PackSelectorActivity) getMe()));
					showGrid();
				}
			}
		});

	}

	/**
	 * Redraws the visible cells from the current pack state while keeping the same adapter.
	 */
	public void refreshPackSelectorGridIfNotNull() {
		if (_gallery != null) {
			_gallery.invalidateViews();
		}

	}

	/**
	 * Hides the buy-all row and redraws the grid cells.
	 */
	public void hidePurchaseAllLinkIfNotNull() {

		LayoutUtils.hide(this, R.id.all_packs_row);
		refreshPackSelectorGridIfNotNull();
	}

	/**
	 * Items and ids are simply positions, and each cell looks up its pack by position in the outer
	 * cached list.
	 */
	public class ImageAdapter extends BaseAdapter {
		private PackSelectorActivity ctx;

		public ImageAdapter(PackSelectorActivity c) {
			ctx = c;
		}

		@Override
		public int getCount() {
			// An empty list restarts the app, and 0 is still returned.
			if (getPacks().size() == 0) {
				D.getNavigator().startAppAgain();
			}
			return getPacks().size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * setLocality runs for every cell but only records the locality once. Views are reused
		 * when convertView is given and inflated with no parent otherwise.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			setLocality();

			Pack pack = getPacks(position);

			View view = convertView;
			if (view == null) {

				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				view = vi.inflate(R.layout.pack_selector_item_new, null);
			}

			TextView title = (TextView) view.findViewById(R.id.pack_label);

			setupDimensions(view, title, pack);

			setLabel(pack, title);
			setupLockDimensions(pack, view);

			return view;
		}

		/**
		 * Locked packs show the lock sized by width only. Unlocked packs use GONE, so the icon
		 * takes no space.
		 */
		private void setupLockDimensions(Pack pack, View view) {
			ImageView lockImage = (ImageView) view.findViewById(R.id.pack_lock);
			if (pack.isLocked()) {
				lockImage.setVisibility(View.VISIBLE);
				int lockImageWidth = getLockImageWidth(view);
				lockImage.getLayoutParams().width = lockImageWidth;
			} else {
				lockImage.setVisibility(View.GONE);
			}
		}

		private int getLockImageWidth(View view) {
			// The lock is 20% of the cell height wide.
			return (int) (getCellHeight() * 0.2);
		}

		private void setLabel(Pack pack, TextView title) {

			String text = TextUtils.splitUpcase(pack.getLabelInCurrentLanguage(), 1);
			// Caps the auto-resize text at the badge title dimension.
			title.setText(text);
			((AutoResizeTextView) title).setMaxTextSize(getResources().getDimension(
					R.dimen.badge_title_size));
		}
	}

	@Override
	public int getDrawerImageId() {
		return R.id.packselector_context;
	}


}
