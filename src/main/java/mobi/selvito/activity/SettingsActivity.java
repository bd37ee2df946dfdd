/*
 * Shows the settings screen and binds its switches, checkboxes and spinners to keys in the
 * settings store, so that each change is written straight through. It also hides the rows for
 * features that the app definition or app state does not offer. onCreate inflates the layout and
 * runs loadEverything, which sets up the toggles, sizes the share buttons and wires the language
 * rows. It then sizes the two button columns, wires the click handlers and finally sets up the
 * quiz-mode checkboxes and the drawer. When a Facebook user id is stored, both the sync icon and
 * the language-change callback query the Parse "Settings" class for the current Parse user and
 * copy local values onto the first matching row. The share actions build a text from the app name
 * and its store page and pass it to the system chooser, and repeated taps on the version label
 * grant admin mode.
 */
package mobi.selvito.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Function;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.QuizMode;
import mobi.selvito.settings.SettingsStorage;
import mobi.selvito.util.EmailUtils;
import mobi.selvito.util.FlurryUtils;
import mobi.selvito.util.LanguageUtils;
import mobi.selvito.util.LayoutUtils;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Counts taps on the version label for the life of this activity instance and is never reset,
     * so the seventh tap and every later tap all reach the admin branch.
     */
    int adminClickCount = 0;

    private void setUpDimensions() {
        this.setTopBannerHeight(R.id.settings_topbanner);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings);
        loadEverything();
        // The left column gets its share from LayoutUtils with 55, and the right column gets
        // whatever device width is left; if the left were 594 px of 1080, the right would be 486.
        findViewById(R.id.leftButtons).getLayoutParams().width = getLeftSizeWidth();
        findViewById(R.id.rightButtons).getLayoutParams().width = getrightSizeWidth();
        setupStoreLink();
        findViewById(R.id.buttonRate).setOnClickListener(this);
        findViewById(R.id.Twitter).setOnClickListener(this);
        findViewById(R.id.buttonFacebook).setOnClickListener(this);
        findViewById(R.id.buttonEmail).setOnClickListener(this);
        findViewById(R.id.buttonSms).setOnClickListener(this);
        findViewById(R.id.help).setOnClickListener(this);

        ImageView syncImageView = (ImageView) findViewById(R.id.sync);

        final TextView appVersion = (TextView) findViewById(R.id.appVersion);
        appVersion.setText(getResources().getString(R.string.app_version) + " " + getResources().getString(R.string.screensize));

        // "NA" is the fallback when no Facebook user id is stored, so the sync icon is only
        // visible to users who have one.
        if (facebookUser.getString("facebookUser", "NA").equals("NA")) {
            syncImageView.setVisibility(View.GONE);
        } else {
            syncImageView.setVisibility(View.VISIBLE);
        }

        syncImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored id is checked again at tap time rather than relying on the visibility
                // chosen in onCreate.
                if (!facebookUser.getString("facebookUser", "NA").equals("NA")) {
                    final ProgressDialog progressDialog = new ProgressDialog(getMe());
                    progressDialog.setMessage("Your Settings Are Syncing!");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.show();

                    // Query
                    ParseQuery<ParseObject> syncSettingsQuery = new ParseQuery<ParseObject>("Settings");

                    // Set Querying Details
                    String userId = facebookUser.getString("facebookUser", "NA");
                    Log.d("SettingsActivity", "parse user:- " + userId);

                   ParseUser parseUser = ParseUser.getCurrentUser();

                    if (parseUser.getObjectId().equals(userId)) {
                        Log.d("SettingsActivity", "parse user:- " + userId);
                    }
                    // Rows are matched on the "user" pointer to the current Parse user; the stored
                    // Facebook id above is only logged and takes no part in the query.
                    syncSettingsQuery.whereEqualTo("user",parseUser);

                    syncSettingsQuery.findInBackground(new FindCallback<ParseObject>() {
                        public void done(List<ParseObject> settingsList, ParseException e) {
                            // The spinner is dismissed first, whatever the outcome, so an error or
                            // an empty result never leaves it on screen.
                            progressDialog.dismiss();
                            if (e == null) {
                                // No Settings row exists for this user: nothing is created and no
                                // toast is shown.
                                if (settingsList.isEmpty()) {
                                    return;
                                }
                                // Only the first matching row is updated, and its field names
                                // mirror the SettingsStorage key names. The defaults given here
                                // are what gets uploaded for keys that were never set locally, for
                                // example "10" for both card counts.
                                ParseObject syncObject = settingsList.get(0);
                                syncObject.put("UPPEPRCASE", D.getSettingsStorage().getBooleanProperty(SettingsStorage.UPPEPRCASE, false));
                                syncObject.put("LOCALITY_NATIVE_ON_AUDIO", D.getSettingsStorage().getBooleanProperty(
                                        SettingsStorage.LOCALITY_NATIVE_ON_AUDIO, true));
                                syncObject.put("LOCALITY_NATIVE_ON", D.getSettingsStorage().getBooleanProperty(
                                        SettingsStorage.LOCALITY_NATIVE_ON, true));
                                syncObject.put("LOCALITY_ROMANISED_ON", D.getSettingsStorage().getBooleanProperty(
                                        SettingsStorage.LOCALITY_ROMANISED_ON, true));
                                syncObject.put("AUDIOON", D.getSettingsStorage().getBooleanProperty(
                                        SettingsStorage.AUDIOON, true));
                                syncObject.put("GAMEAUDIOON", D.getSettingsStorage().getBooleanProperty(
                                        SettingsStorage.GAMEAUDIOON, true));
                                syncObject.put("IMAGEONLYMEMORYGAME", D.getSettingsStorage().getBooleanProperty(
                                        SettingsStorage.IMAGEONLYMEMORYGAME, false));
                                syncObject.put("QUIZ_HOW_MANY_CARDS", D.getSettingsStorage().getStringProperty(SettingsStorage.QUIZ_HOW_MANY_CARDS, "10"));
                                syncObject.put("LETTERS_HOW_MANY_CARDS", D.getSettingsStorage().getStringProperty(SettingsStorage.LETTERS_HOW_MANY_CARDS, "10"));
                                // The save runs in the background with no callback, so the toast
                                // below appears before the save has finished and does not depend
                                // on its result.
                                syncObject.saveInBackground();
                                Toast.makeText(SettingsActivity.this.getMe(), "Your Settings Has Been Synced!", Toast.LENGTH_LONG).show();
                            } else {
                                Log.d("Play Learn Languages", "Error: " + e.getMessage());
                            }
                        }
                    });

                    // query ends
                }
            }
        });

        // tapping the version label more than six times turns on admin mode
        appVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                adminClickCount++;

                // The check is > 6, so admin mode starts on the seventh tap; every tap after that
                // gets the "already admin" toast.
                if (adminClickCount > 6) {
                    if (D.getAppState().isAdmin()) {
                        Toast.makeText(SettingsActivity.this.getMe(), "You are already admin", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SettingsActivity.this.getMe(), "You are an admin now", Toast.LENGTH_SHORT).show();
                        // The flag is set in the in-memory app state and also written under
                        // "isAdmin" in settings storage.
                        D.getAppState().setAdmin(true);
                        D.instance();
                        D.getSettingsStorage().setBooleanProperty("isAdmin", true);
                    }
                }

            }
        });

        setUpDimensions();
        setupQuizModeRadio();
        this.initDrawer();
    }

    /**
     * Holds the quiz-mode checkboxes registered by setupCheck; each listener scans all of them so
     * that at least one mode stays selected.
     */
    List<CheckBox> boxes = new ArrayList<>();

    /**
     * The Play Store row opens the rate popup when Google Play is available and is hidden
     * otherwise; the website row is always wired.
     */
    private void setupStoreLink() {
        if (this.isGooglePlayAvailable()) {
            findViewById(R.id.playStoreRow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RatePopup.ratePositive(getMe());
                }
            });
        } else {
            LayoutUtils.hide(this.getMe(), R.id.playStoreRow);
        }
        findViewById(R.id.website).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToWebsite();
            }
        });
    }


    private void setupQuizModeRadio() {
        setupCheck(R.id.radio_quiz_images, QuizMode.IMAGE_QUIZ);
        setupCheck(R.id.radio_quiz_translations, QuizMode.TRANSLATION_QUIZ);
    }

    /**
     * The box is added to boxes and its listener is attached before the initial state is applied.
     * Setting a stored true on a box that starts unchecked therefore runs the listener, which
     * writes true back; a stored false causes no change and no write.
     */
    private void setupCheck(int checkboxId, final QuizMode mode) {
        CheckBox checkBox = (CheckBox) this.findViewById(checkboxId);
        this.boxes.add(checkBox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example: with both boxes checked, unchecking images still finds translations
                // checked, so false is saved. Unchecking the last checked box finds none checked
                // and re-checks it; that re-check fires this listener again with true, and true is
                // saved.
                boolean isOk = false;
                for (CheckBox box : SettingsActivity.this.boxes) {
                    if (box.isChecked())
                        isOk = true;
                }
                if (isOk) {
                    SettingsActivity.this.getSettings().setBooleanProperty(mode.getPropertyKey(), isChecked);
                } else {
                    buttonView.setChecked(true);
                }
            }
        });
        checkBox.setChecked(this.getSettings().getBooleanProperty(mode.getPropertyKey(), mode.isPropertyDefaultValue()));
    }

    private int getLeftSizeWidth() {
        return LayoutUtils.getpercentualWidth(this, 55);
    }

    /**
     * Depends on getLeftSizeWidth, so any change to the 55 share also changes the right column and
     * every share-button size derived from it.
     */
    private int getrightSizeWidth() {
        return LayoutUtils.getDeviceWidth(this) - getLeftSizeWidth();
    }

    private String getAppName() {
        Resources res = getResources();
        return res.getString(R.string.app_name);
    }

    /**
     * Order of setup: toggles, then share-button sizes, then language rows, and last the
     * mixed-quiz rows are hidden when that mode is absent. That last step also hides the
     * translation-quiz checkbox row, whose box is still registered in boxes.
     */
    private void loadEverything() {
        setupOnOffButtons();
        setupButtons();
        setupLanguages();
        if (!AppMode.MIXED_QUIZ.isAvailableInThisApp()) {
            LayoutUtils.hide(this, R.id.mixed_row1);
            LayoutUtils.hide(this, R.id.mixed_row2);
            LayoutUtils.hide(this, R.id.mixed_row0);
            LayoutUtils.hide(this, R.id.radio_quiz_translations_row);
        }
    }

    /**
     * LanguageUtils receives the image, row and title view ids for both languages. Its change
     * callback refreshes the screen and, for Facebook-linked users, copies the native and target
     * locales onto the user's Parse Settings row.
     */
    private void setupLanguages() {
        LanguageUtils languageUtils = new LanguageUtils(this, R.id.language1_image,
                R.id.language_2_image, R.id.language_2_row, R.id.language1_title, R.id.languge1Row);
        languageUtils.setuplanguagebuttons();
        languageUtils.setOnChangeCallBack(new Function<Void, Void>() {
            @Override
            public Void apply(Void input) {
                // refresh runs before the cloud update is started, and the update itself runs in
                // the background.
                refresh();

                if (!facebookUser.getString("facebookUser", "NA").equals("NA")) {

                    // Query
                    ParseQuery<ParseObject> updateLanguageQuery = new ParseQuery<ParseObject>("Settings");

                    // Set Querying Details
                    String userId = facebookUser.getString("facebookUser", "NA");

                    ParseUser parseUser = ParseUser.getCurrentUser();
                    updateLanguageQuery.whereEqualTo("user", parseUser);

                    updateLanguageQuery.findInBackground(new FindCallback<ParseObject>() {
                        public void done(List<ParseObject> settingsList, ParseException e) {
                            if (e == null) {
                                // No Settings row for this user: the locale change stays local and
                                // nothing is logged.
                                if (settingsList.isEmpty()) {
                                    return;
                                }
                                ParseObject updateObject = settingsList.get(0);
                                // "en_us" is uploaded for either locale key that has never been
                                // set locally.
                                updateObject.put("LOCAL_NATIVE", D.getSettingsStorage().getStringProperty( SettingsStorage.LOCAL_NATIVE, "en_us"));
                                updateObject.put("LOCAL_TARGET", D.getSettingsStorage().getStringProperty( SettingsStorage.LOCAL_TARGET, "en_us"));
                                updateObject.saveInBackground();
                                Log.d("Play Learn Languages", "Done ");
                            } else {
                                Log.d("Play Learn Languages", "Error: " + e.getMessage());
                            }
                        }
                    });
                    // query ends
                }

                // Function<Void, Void> must return a value, and null is the only value of type
                // Void.
                return null;
            }
        });
        languageUtils.setuplanguagebuttons();
        // In single-language apps the second-language toggles and the translation-quiz row are
        // hidden, and the language header and picker are hidden too when only one language is
        // possible. In two-language apps with a silent native language, only the native sound
        // toggle is hidden.
        if (!D.getAppDefinition().has2Languages()) {
            this.hideEnabledSecondLanguageRow();
            if (D.getAppState().hasOnly1PossibleLanguage()) {
                this.hideAllLanguageRelated();
            }
        } else {
            if (D.getAppDefinition().isNativeLanguageSilent()) {
                LayoutUtils.hide(this, R.id.enabledLanguage2SoundRow);
            }
        }
        // The romanised toggle is hidden when no language has a romanised form, and it is always
        // hidden in children's apps.
        if (!D.getAppState().hasAtLeastOneRomanisedLanguage() || D.getAppDefinition().isChildrenApp()) {
            this.hideRomanisedRow();
        }
    }

    private void hideAllLanguageRelated() {
        LayoutUtils.hide(this, R.id.languageHeader);
        LayoutUtils.hide(this, R.id.languge1Row);
    }

    private void hideRomanisedRow() {
        LayoutUtils.hide(this, R.id.showRomanisedRow);
    }

    private void hideEnabledSecondLanguageRow() {
        LayoutUtils.hide(this, R.id.enabledLanguage2Row);
        LayoutUtils.hide(this, R.id.enabledLanguage2SoundRow);
        LayoutUtils.hide(this, R.id.radio_quiz_translations_row);
    }


    /**
     * Dispatches on view id for the six buttons registered in onCreate; Twitter, Facebook and
     * email all end in the same generic share chooser.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buttonRate) {
            showRateScreen();
        } else if (id == R.id.Twitter) {
            shareByTwitter();
        } else if (id == R.id.buttonFacebook) {
            shareByFacebook();
        } else if (id == R.id.buttonEmail) {
            shareByEmail();
        } else if (id == R.id.buttonSms) {
            shareBySms();
        } else if (id == R.id.help) {
            contact();
        }
    }

    private void contact() {
        EmailUtils.openContactEmail(this);
    }

    private void goToWebsite() {
        // Opens the website in whichever app handles ACTION_VIEW for that URI.
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.languageapp.example/"));
        this.startActivity(browse);
    }

    private void reloadPage() {
        D.getNavigator().goToSettings();
    }

    private void setupButtons() {
        // The share rows take 80 percent of the right column, truncated by the int cast, and each
        // share button is a square a quarter of the right column wide. For a 486 px column that
        // gives rows of 388 px and buttons of 121 px.
        int topShareRowSize = (int) (this.getrightSizeWidth() * 0.80);
        findViewById(R.id.share_row1).getLayoutParams().width = topShareRowSize;
        findViewById(R.id.share_row2).getLayoutParams().width = topShareRowSize;

        setShareButtonDimen(R.id.buttonSms);
        setShareButtonDimen(R.id.buttonEmail);
        setShareButtonDimen(R.id.buttonFacebook);
        setShareButtonDimen(R.id.Twitter);
    }

    private void setShareButtonDimen(int id) {
        View button = findViewById(id);
        int buttonSize = this.getrightSizeWidth() / 4;
        button.getLayoutParams().width = buttonSize;
        button.getLayoutParams().height = buttonSize;
    }

    private void reportBadWord() {
        Feedbackpopup pop = new Feedbackpopup();
        pop.showFeedbackPopup(this, true);
    }

    private void showRateScreen() {
        this.getNavigator().goToRateMe();
    }

    private void setupOnOffButtons() {

        // The uppercase row and the general header are hidden when labels are always uppercase or
        // when the app has no switch for them. Otherwise the uppercase toggle defaults to true in
        // children's apps and to false elsewhere.
        if (D.getAppDefinition().hasOnlyUpperCaseLabels() || !D.getAppDefinition().hasOnlyUpperCaseLabelsSwitch()) {

            LayoutUtils.hide(this, R.id.toggle_uppercase_row);
            LayoutUtils.hide(this, R.id.general_header_row);

        } else {

            if (D.getAppDefinition().isChildrenApp()) {

                setupToggle(R.id.toggle_uppercase, SettingsStorage.UPPEPRCASE, true);

            } else {

                setupToggle(R.id.toggle_uppercase, SettingsStorage.UPPEPRCASE, false);

            }

        }
        // These defaults come from SettingsStorage constants, except game audio, which defaults to
        // true.
        setupToggle(R.id.toggle_language2_sound, SettingsStorage.LOCALITY_NATIVE_ON_AUDIO, SettingsStorage.LOCALITY_NATIVE_ON_AUDIO_DEFAULT);
        setupToggle(R.id.toggle_language2, SettingsStorage.LOCALITY_NATIVE_ON, SettingsStorage.LOCALITY_NATIVE_ON_DEFAULT);
        setupToggle(R.id.toggle_romanised, SettingsStorage.LOCALITY_ROMANISED_ON, SettingsStorage.LOCALITY_ROMANISED_ON_DEFAULT);
        setupToggle(R.id.toggle_audio, SettingsStorage.AUDIOON, SettingsStorage.AUDIOON_DEFAULT);
        setupToggle(R.id.toggle_audio_game, SettingsStorage.GAMEAUDIOON, true);
        // When the memory game is on, children's apps show the image-only toggle and other apps
        // show the use-images toggle, and the other pair of views is hidden. When it is off, the
        // memory-game header and image row are hidden.
        if (D.getSettings().isMemoryGameEnabled()) {
            if(D.getAppDefinition().isChildrenApp()){
                setupToggle(R.id.toggle_imageonlymemory, SettingsStorage.IMAGEONLYMEMORYGAME, D.getSettings().isImageOnlyMemoryGame());
                LayoutUtils.hide(getMe(), R.id.toggle_memory_useimages);
                LayoutUtils.hide(getMe(), R.id.toggle_memory_useimages_label);
            }else {
                LayoutUtils.hide(getMe(), R.id.toggle_imageonlymemory_label);
                LayoutUtils.hide(getMe(), R.id.toggle_imageonlymemory);
                setupToggle(R.id.toggle_memory_useimages, SettingsStorage.MEMORYGAMEUSEIMAGES, D.getSettings().isUseImagesMemoryGame());
            }
        } else {
            LayoutUtils.hide(getMe(), R.id.memory_game_header);
            LayoutUtils.hide(getMe(), R.id.memory_game_image_row);
        }

        // The current count is turned into a string so it can be matched against the entries of
        // the card_number string array.
        setupSpinner(R.id.how_many_cards, SettingsStorage.QUIZ_HOW_MANY_CARDS, R.array.card_number, ""+this.getSettings().getQuizCardCountRaw());

        if (D.getSettings().isShuffledAbcEnabled()) {
            // The letters card-count spinner is only wired when shuffled ABC is enabled; otherwise
            // its header and row are hidden.
            setupSpinner(R.id.how_many_cards_letters, SettingsStorage.LETTERS_HOW_MANY_CARDS, R.array.card_number, ""+this.getSettings().getLettersCardCountRaw());
        } else {
            LayoutUtils.hide(getMe(), R.id.alpha_header);
            LayoutUtils.hide(getMe(), R.id.alpha_no_questions_row);
        }
    }

    private void setupSpinner(int spinnerId, final String propertyName, int selectValues, String current) {
        Spinner spinner = (Spinner) findViewById(spinnerId);
        final String[] values = this.getResources().getStringArray(selectValues);
        // currentPosition becomes the index of the first entry equal to current; for an array like
        // {"5","10","20"} and current "10", the loop stops at 1.
        int currentPosition = 0;
        for (String value : values) {
            if (current.equals(value))
                break;
            currentPosition++;
        }
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                selectValues, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(currentPosition);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The entry's text, not its index, is stored under the property. values and the
                // adapter come from the same array resource, so the positions line up.
                SettingsActivity.this.getSettings().setStringProperty(propertyName, values[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The stored value is applied before the listener is attached, so loading the screen neither
     * writes settings nor calls checkNativeSound; onResume does that check instead.
     */
    private void setupToggle(int toggleId, String propertyName, boolean defaultValue) {
        Switch toggle = (Switch) findViewById(toggleId);
        // The on and off labels come from resources and are shown in upper case.
        String on = getResources().getString(R.string.on).toUpperCase();
        String off = getResources().getString(R.string.off).toUpperCase();
        toggle.setTextOff(off);
        toggle.setTextOn(on);
        toggle.setChecked(this.getSettings().getBooleanProperty(propertyName, defaultValue));
        toggle.setOnCheckedChangeListener(new ToggleClickListerner(propertyName));


    }

    /**
     * One listener per toggle, each bound to its own property key. After every write it re-runs
     * checkNativeSound, because the second-language or audio switch may have just changed.
     */
    class ToggleClickListerner implements CompoundButton.OnCheckedChangeListener {
        String propertyName;

        public ToggleClickListerner(String propertyName) {
            this.propertyName = propertyName;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SettingsActivity.this.getSettings().setBooleanProperty(propertyName, isChecked);
            checkNativeSound();
        }
    }


    /**
     * Opens an sms: URI with the text in the sms_body extra; if starting the activity throws, for
     * example when no app handles it, the share falls back to the generic chooser.
     */
    private void shareBySms() {
        try {
            FlurryUtils.logEvent(this, "shareBySms");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
            intent.putExtra("sms_body", getSmsShareText());
            startActivity(intent);
        } catch (Exception e) {
            shareByApp();
        }
    }

    protected void shareByTwitter() {
        FlurryUtils.logEvent(this, "shareByTwitter");
        shareByApp();
    }

    protected void shareByFacebook() {
        FlurryUtils.logEvent(this, "shareByFacebook");
        shareByApp();
    }

    protected void shareByEmail() {
        FlurryUtils.logEvent(this, "shareByEmail");
        shareByApp();
    }

    /**
     * Formats share_text with the app details in the current locale; if that throws, both the
     * template and the app name are taken from the default locality instead.
     */
    private String getShareText() {
        String text;
        try {
            text = this.getString(R.string.share_text, getAppDetailsString());
        } catch (Exception e) {
            text = this.getStringInDefaultLocality(R.string.share_text, getAppDetailsStringInDefault());
        }
        return text;
    }

    private String getAppDetailsStringInDefault() {
        return getStringInDefaultLocality(R.string.app_name) + " @ " + getGoogleUrl();
    }

    private String getSmsShareText() {
        String appDetails = getAppDetailsString();
        // Unlike getShareText there is no fallback here; an exception thrown while building the
        // text is caught by the try in shareBySms, which then shares through the chooser.
        return this.getString(R.string.share_text, appDetails);
    }

    private String getAppDetailsString() {
        return getAppName() + " @ " + getGoogleUrl();
    }

    private String getGoogleUrl() {
        // The store details page is built from this app's package name, so every build variant
        // links to its own listing.
        return "https://play.google.com/store/apps/details?id=" + this.getPackageName();
    }

    /**
     * Sends plain text through the system chooser, with a subject built from share_title and the
     * app name and a chooser title built from the app name.
     */
    private void shareByApp() {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, getShareText());
        share.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.share_title, getAppName()));
        startActivity(Intent.createChooser(share, "Share " + getAppName()));

    }

    @Override
    public int getDrawerImageId() {
        return R.id.settings_context;
    }

    /**
     * The native-language sound switch is enabled only while both the second-language switch and
     * the audio switch are on. It reads the switches themselves, not the stored settings.
     */
    public void checkNativeSound() {
        if ( ((Switch) findViewById(R.id.toggle_language2)).isChecked()
                &&  ((Switch) findViewById(R.id.toggle_audio)).isChecked()) {

            ((Switch) findViewById(R.id.toggle_language2_sound)).setEnabled(true);

        } else if(!((Switch) findViewById(R.id.toggle_language2)).isChecked()
                ||  !((Switch) findViewById(R.id.toggle_audio)).isChecked())  {
            ((Switch) findViewById(R.id.toggle_language2_sound)).setEnabled(false);
        }
    }

    /**
     * The enabled state is set here because setupToggle attaches its listeners after restoring
     * each switch, so nothing has set it yet when the screen first appears.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkNativeSound();
    }
}
