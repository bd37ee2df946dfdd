/*
 * Reads each flag from a string resource through the activity held by D's AppState, so D.init must
 * have run first. A missing or blank resource gives the caller's default. A subclass in an app
 * package can override the flags, and getMainActivity finds MainActivity in that same package.
 */
package mobi.selvito;

import android.app.Activity;
import android.content.res.Resources;

/**
 * The app's configuration, read from its string resources. Each app package holds an AppDefinition that extends it.
 */
public class IAppDefinition {

	public boolean has2Languages() {
		return getConfigDefaultPropertyBoolean(R.string.has_2_languages, false);
	}

	public boolean has2LanguagesThatCanBeChanged() {
		// True only when the app has two languages and its target language may also be changed.
		return has2Languages() && canChangeTargetLanguage();
	}

	public boolean canChangeTargetLanguage() {
		return getConfigDefaultPropertyBoolean(R.string.target_language_can_change, false);
	}

	public boolean isNativeLanguageSilent() {
		return getConfigDefaultPropertyBoolean(R.string.native_language_silent, false);
	}

	public boolean isProApp() {
		return getConfigDefaultPropertyBoolean(R.string.app_ispro, false);
	}

	public boolean isChildrenApp() {
		return getConfigDefaultPropertyBoolean(R.string.app_ischildren, false);
	}

	public boolean hasOnlyUpperCaseLabels() {
		return getConfigDefaultPropertyBoolean(R.string.config_uppercaselabelsonly, false);
	}

	public boolean hasOnlyUpperCaseLabelsSwitch() {
		return getConfigDefaultPropertyBoolean(R.string.config_uppercaselabel_switch, false);
	}

	public boolean isSepareteLanguagePackagesFiles() {
		return getConfigDefaultPropertyBoolean(R.string.config_separateLanguagePackSource, false);
	}

	public String getAppName() {
		return D.getAppState().getCurrentActivity().getString(R.string.app_name);
	}

	@SuppressWarnings("unchecked")
	public Class<? extends Activity> getMainActivity() {
		try {
			// getClass() is the runtime subclass, so a definition in package
			// "mobi.selvito.language.tr" loads "mobi.selvito.language.tr.MainActivity".
			return (Class<? extends Activity>) Class.forName(getClass().getPackage().getName() + ".MainActivity");
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public boolean getConfigDefaultPropertyBoolean(int resId, boolean defaultValue) {
		try {
			String value = D.getAppState().getCurrentActivity().getString(resId).trim();
			// Blank text falls back to the default, but any other text except "true" (in any
			// case), such as "yes", gives false rather than the default.
			return value.length() == 0 ? defaultValue : Boolean.parseBoolean(value);
		} catch (Resources.NotFoundException e) {
			return defaultValue;
		}
	}
}
