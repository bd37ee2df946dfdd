/*
 * Binds a pair of flag image views to the target and native localities stored in settings.
 * setuplanguagebuttons wires the click handlers, hides rows that the app definition makes
 * irrelevant, and then paints both flags. Each click opens a LanguageSelectorPopup. Its selection
 * function saves the chosen locality and repaints that flag. It calls the optional change callback
 * only when the locality really changed. The views are either passed in or looked up by id on the
 * owning activity.
 */
package mobi.selvito.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Function;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.activity.BaseActivity;
import mobi.selvito.activity.LanguageSelectorPopup;
import mobi.selvito.domain.Locality;
import mobi.selvito.settings.Settings;

public class LanguageUtils {
	/**
	 * The activity that owns the views. It is used for view lookups, for posting to the UI thread
	 * and as the popup's parent.
	 */
	private BaseActivity me;

	/**
	 * Both language views are cast to ImageView when flags are drawn, so they must be image views.
	 */
	private View language1;
	private View language2;

	// we need to find those for hiding
	private View languge2Row;
	private View language1Row;

	/**
	 * A text view that gets the generic Language label when only one language is shown.
	 */
	private View language1_title;

	public LanguageUtils(BaseActivity me, View language1, View language2,
			View languge2Row, View language1Title, View language1Row) {

		this.me = me;

		this.language1 = language1;
		this.language2 = language2;
		this.languge2Row = languge2Row;
		this.language1_title = language1Title;
		this.language1Row = language1Row;
	}

	private View getFirstLanguageRow() {
		return language1Row;
	}

	/**
	 * Looks up every view on the activity. The layout must already be set, and any id not found
	 * there leaves its field null.
	 */
	public LanguageUtils(BaseActivity me, int id_language1, int id_language2,
			int id_languge2Row, int id_language1_title, int id_language1Row) {
		this.me = me;

		this.language1 = me.findViewById(id_language1);
		this.language2 = me.findViewById(id_language2);
		this.languge2Row = me.findViewById(id_languge2Row);
		this.language1_title = me.findViewById(id_language1_title);
		this.language1Row = me.findViewById(id_language1Row);
	}

	/**
	 * Resolves only the two flag views. The rows and the title stay null, so an instance built
	 * this way suits flag refresh and click handling but not the methods that hide rows or change
	 * the title.
	 */
	public LanguageUtils(BaseActivity me, int id_language1, int id_language2) {
		this.me = me;
		this.language1 = me.findViewById(id_language1);
		this.language2 = me.findViewById(id_language2);
	}

	/**
	 * Posted to the UI thread, so it may be called from any thread. The target flag goes to the
	 * first view, and the native flag goes to the second only when the app has two languages. Any
	 * exception, such as a failed cast, is printed and leaves the remaining views untouched.
	 */
	public void refreshLanguageNames() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					Drawable image = D.getSettings().getTargetLocality()
							.getFlag();
					LayoutUtils.setImageDrawable(getMe(),
							(ImageView) getLanguage1(), image);
					if (D.getAppDefinition().has2Languages()) {
						image = D.getSettings().getNativeLocality().getFlag();
						LayoutUtils.setImageDrawable(getMe(),
								(ImageView) getLanguage2(), image);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	public void setuplanguagebuttons() {

		setLanguageButtonClickLIsteners();

		if (D.getAppDefinition().has2Languages()) {
			// The empty branch keeps the target row visible when the user has a choice of target.
			// The row is hidden only when neither condition holds.
			if (D.getAppDefinition().canChangeTargetLanguage()
					|| D.getAppState().hasMoreThanOnePOssibleTargetLocality()) {

			} else {
				LayoutUtils.hide(getMe(), language1Row);
			}
		} else {
			// A single-language app shows one row, titled plain Language, and hides the second
			// row.
			setupToNoVisibleSecondLanguage();
		}

		// Flags are painted last, after the listeners are set and the rows are hidden.
		refreshLanguageNames();

	}

	public void setLanguageButtonClickLIsteners() {
		getLanguage2().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setupLanguage2();
			}
		});
		getLanguage1().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setupLanguage1();
			}
		});

	}

	private void setupToNoVisibleSecondLanguage() {
		LayoutUtils.setText((TextView) language1_title, R.string.Language,
				getMe());
		LayoutUtils.hide(getMe(), languge2Row);
	}

	private BaseActivity getMe() {
		return me;
	}

	private void runOnUiThread(Runnable runnable) {
		getMe().runOnUiThread(runnable);

	}

	private void setupLanguage2() {
		// The native locality is captured before the popup opens, so the later selection can be
		// compared with it.
		final Locality appLocality = D.getSettings().getNativeLocality();
		Function<Locality, Void> dosomethingOnLangaugeSeledcted = new Function<Locality, Void>() {
			public Void apply(Locality locality) {
				// The choice is saved and the flag repainted even when the same locality is picked
				// again.
				getSettings().setLocalityNative(locality);
				Drawable image;
				image = locality.getFlag();
				LayoutUtils.setImageDrawable(getMe(),
						(ImageView) getLanguage2(), image);

				// The change callback runs only for a different locality; picking the current one
				// again notifies nobody.
				if (!appLocality.equals(locality)) {
					callback();
				}
				return null;
			}
		};

		LanguageSelectorPopup renderer = new LanguageSelectorPopup(getMe(),
				dosomethingOnLangaugeSeledcted,
				appLocality);
		// The second-row popup passes false, while the first-row popup passes true.
		renderer.showLanguageSelection(false);
	}

	protected void setupLanguage1() {
		final Locality targetLocality = getSettings().getTargetLocality();
		Function<Locality, Void> dosomethingOnLangaugeSelected = new Function<Locality, Void>() {
			public Void apply(Locality locality) {
				getSettings().setLocalityTarget(locality);
				Drawable image;
				image = locality.getFlag();
				LayoutUtils.setImageDrawable(getMe(),
						(ImageView) getLanguage1(), image);
				if (!targetLocality.equals(locality)) {
					callback();
				}
				return null;
			}
		};

		LanguageSelectorPopup renderer = new LanguageSelectorPopup(getMe(),
				dosomethingOnLangaugeSelected,
				targetLocality);
		renderer.showLanguageSelection(true);

	}

	protected Settings getSettings() {
		return D.getSettings();
	}

	/**
	 * An optional listener that callback runs when either locality changes; if it is null, nobody
	 * is told.
	 */
	Function<Void, Void> function;
	
	public void setOnChangeCallBack(Function<Void, Void> callBack) {
		function = callBack;
	}
	
	/**
	 * Applies the listener with a null argument, since the notification carries no data.
	 */
	private void callback() {
		if (function != null) {
			function.apply(null);
		}

	}

	/**
	 * Each long press opens the same popups as the click listeners. Returning false leaves the
	 * long press unconsumed.
	 */
	public void setLanguageButtonLongClickLIsteners() {

		getLanguage2().setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				setupLanguage2();
				return false;
			}
		});

		getLanguage1().setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				setupLanguage1();
				return false;
			}
		});

	}

	private View getLanguage2() {
		return language2;
	}

	private View getLanguage1() {
		return language1;
	}

	/**
	 * Only hides: passing false leaves visibility as it was and does not show the rows again. It
	 * needs the row views, which the two-id constructor does not set.
	 */
	public void hideEverythingIf(boolean shouldHide) {
		if (shouldHide) {
			LayoutUtils.hide(getMe(), languge2Row);
			LayoutUtils.hide(getMe(), getFirstLanguageRow());
		}
	}	
	
	
}
