/*
 * Pages through the cards of the current pack, or of every active pack, as a swipeable gallery and
 * plays each card's audio in one or two languages. On resume the pack is refreshed: when nothing
 * is selected the pack selector opens, otherwise loading is requested with instructions for the
 * first five cards. When the pack has been started and the activity is in front, queued sounds are
 * cancelled and the gallery is attached to the pager. From then on each page change updates the
 * shared card model's current index, resizes the layout, plays the card and records a visit. Each
 * page inflates a layout for its card type, loads the image and audio on a background task, then
 * fills its views by card and pack type and plays the sounds if that page is the one last
 * selected.
 */
package mobi.selvito.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.db.Activity;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.BaseCardsModel;
import mobi.selvito.domain.Card;
import mobi.selvito.domain.LocalisedEntry;
import mobi.selvito.domain.MultiPackPackViewerCardsModel;
import mobi.selvito.domain.Pack;
import mobi.selvito.domain.ScreenSize;
import mobi.selvito.resources.CardLoadingInstruction;
import mobi.selvito.ui.MyViewPager;
import mobi.selvito.ui.TextImageWidget;
import mobi.selvito.util.HelperUtil;
import mobi.selvito.util.LayoutUtils;
import mobi.selvito.util.StringUtil;
import mobi.selvito.util.TextUtils;

public class PackViewerActivity extends CardsBaseActivity {


    /**
     * Root layout of the viewer screen, looked up once in onCreate.
     */
    LinearLayout mainlayout;
    AudioFlagsHelper flagsDelegate;
    /**
     * One adapter instance is shared by the pager and the top menu, so both see the same pages.
     */
    MyAdapter myAdapter = new MyAdapter(this);
    /**
     * Position of the page whose sounds were last requested. Pages that finish loading compare
     * against it, so a page selected before its resources were ready still plays once it is ready;
     * starting at 0 lets the first page play on load.
     */
    int lastPlayedCardSoundId = 0;
    private LeftTopMenu left_topMenu;
    PopupWindow popup;
    /**
     * Read once in onCreate; a settings change is picked up only when the activity is created
     * again.
     */
    private boolean autoPlay;
    public static final String VIEWER = "viewer";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pack_viewer);
        mainlayout = (LinearLayout) findViewById(R.id.viewer_main_layout);
        // Binds the bottom flag row, label views and refresh callback before the replay image,
        // drawer and menu that depend on this screen's views.
        audioFlagsHelper.setupBottomFlags(R.id.viewer_flag1, R.id.viewer_flag2, R.id.viewer_label, R.id.viewer_flag_row, refreshCallback(), R.id.viewer_label_romanised, R.id.viewer_label_native);
        setupFirstLanguageReplayImage(R.id.viewer_replay);
        initDrawer();
        HelperUtil.setupTextHelper(getMe(), R.id.viewer_label);
        left_topMenu = new LeftTopMenu(R.id.viewer_menu_packviewer, this, myAdapter, R.id.viewer_autoplay_packviewer, R.id.mainImage, R.id.audio_slowdown_packviewer);
        autoPlay = D.getSettings().isAutoPlay();
    }

    /**
     * Needs the pack to be loaded, not only selected; otherwise the user is sent back to the pack
     * selector. The gallery is attached before the model is reset so the pager and model start on
     * the same card.
     */
    public void playCard() {
        if (!D.getAppState().isCurrentPackLoaded()) {
            goToPackSelector();
        } else {
            setupGallery();
            getCurrentPackCardsModel().resetNoReshuffle();
            // With auto play the menu drives playback, so the current card is not played here as
            // well.
            if (autoPlay) {
                left_topMenu.startAutoPlay();
            } else {
                playCardSounds(getCurrentPackCardsModel().getCurrentCard());
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        this.isAppWentToBg = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.refreshPackAsync();
        this.isAppWentToBg = false;
    }


    @Override
    public void startPack() {
        // Pack loading can finish while another screen is in front; starting only when running at
        // the front keeps a hidden viewer from playing sounds.
        if (isRunningAtFront()) {
            super.startPack();
            refreshFlagImages();
            playCardBase();
        }
    }

    public void playCardBase() {
        // Cancels sounds still queued from a previous card so they do not overlap the new one.
        _player.cancelAnyQueueSounds();
        playCard();
    }

    private void setupGallery() {
        getMainImage().setAdapter(myAdapter);
        // Asks the pager not to keep neighbouring pages alive, so each page is inflated and loaded
        // when it is reached.
        getMainImage().setOffscreenPageLimit(0);
        getMainImage().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Queued sounds of the previous page are dropped first, then the model is moved to
                // the new position so getCurrentCard returns the card on screen.
                _player.cancelAnyQueueSounds();
                getModel().setCurrentIndex(position);
                Card currentCard = getModel().getCurrentCard();
                setUpDimensions(currentCard);
                playCardSounds(currentCard);
                // Recorded so that a page still loading at this position plays its sounds when its
                // background task finishes.
                lastPlayedCardSoundId = position;
                getMainImage().refreshDrawableState();
                getProgressManager().addCardEvent(getModel().getCurrentCard(), Activity.ActivityType.VISIT_CARD);
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Fires when the user starts dragging while on the last card, i.e. tries to swipe
                // past the end, and ends the pack.
                if (state == ViewPager.SCROLL_STATE_DRAGGING && getModel().isLastCard()) {
                    packFinished();
                }
            }
        });
        // An index of -1 means no card is current yet; forcing 0 keeps the model in line with the
        // pager's first page.
        if (getCurrentPackCardsModel().getCurrentIndex() == -1) {
            getCurrentPackCardsModel().setCurrentIndex(0);
        }
    }

    public MyViewPager getMainImage() {
        // Looked up on every call rather than cached.
        return (MyViewPager) findViewById(R.id.mainImage);
    }

    private void setUpDimensions(Card c) {
        setTopBannerHeight(R.id.viewer_topbanner);
        // Note letter cards collapse the bottom flag row to 0% of the screen height; every other
        // card gets the bottom banner, a full-width pager and the height left after the flag row
        // and top banner.
        if (c != null && c.isNoteLetter()) {
            LayoutUtils.setHeightToPercentageOfDeviceHeight(this, R.id.viewer_flag_row, 0);
        } else {
            setBottomBannerHeight(R.id.viewer_flag_row);
            LayoutUtils.setWidthTodevicewidth(this, R.id.mainImage);
            LayoutUtils.setHeightToRemaining(this, R.id.mainImage, new int[]{R.id.viewer_flag_row, R.id.viewer_topbanner});
        }
    }


    private boolean shouldShowOverLayAlphabet() {
        return D.getAppState().getCurrentPack().isAlphabetPack();
    }

    private String getAlhabetCharacter() {
        String sep = D.getSettings().getTargetLocality().getAlphabetSeparator();
        String r = "";
        String sep2 = " " + sep + " ";
        String l = r;
        if (l.contains(sep2)) {
            return sep2.substring(0, l.indexOf(sep2));
        } else {
            return "";
        }
    }

    @Override
    protected AppMode getMyMode() {
        return AppMode.LEARN;
    }

    @Override
    public void showScore() {
        // The score screen gets this viewer's game name so it knows which game it reports on.
        Intent i = new Intent(this, ScoreActivity.class);
        i.putExtra(ScoreActivity.SOURCE, getGameName());
        startActivityForResult(i, 0);
    }

    @Override
    protected String getGameName() {
        return VIEWER;
    }

    @Override
    protected void refreshPack() {
        // Only selection is checked here; loading itself is requested below and is checked again
        // in playCard.
        if (!D.getAppState().isCurrentPackSelected()) {
            goToPackSelector();
        } else {
            Log.d(Constants.TAG, "refreshPackIfNeeded");
            this.loadCurrentPack();
            Log.d(Constants.TAG, "refreshPackIfNeeded:DONE");
        }
    }

    public void loadCurrentPack() {
        // Word-only packs have no pictures, so only audio is preloaded for their first five cards.
        if (D.getAppState().getCurrentPack().isWordOnly()) {
            D.getPackResourcesLoader().loadCurrentPack(getFirsNCardsAudioOnly(5));
        } else {
            D.getPackResourcesLoader().loadCurrentPack(getFirsNCards(5));
        }
    }


    /**
     * Returns a deferred function, so the card list is read from the model when the loader applies
     * it, not when this is called.
     */
    public Function<Void, Collection<CardLoadingInstruction>> getFirsNCards(final int n) {
        return new Function<Void, Collection<CardLoadingInstruction>>() {
            public Collection<CardLoadingInstruction> apply(Void param) {
                return getCardIds(n);
            }
        };
    }

    /**
     * Same as getFirsNCards, but each instruction asks for audio only and no image.
     */
    private Function<Void, Collection<CardLoadingInstruction>> getFirsNCardsAudioOnly(final int n) {
        return new Function<Void, Collection<CardLoadingInstruction>>() {
            public Collection<CardLoadingInstruction> apply(Void param) {
                List<CardLoadingInstruction> instructions = new ArrayList<CardLoadingInstruction>();
                for (int i = 0; i < n; i++) {
                    CardLoadingInstruction c = (new CardLoadingInstruction(getCurrentPackCardsModel().getCardByIndex(i), false, false));
                    c.setAudioOnly(true);
                    c.setImageOnly(false);
                    instructions.add(c);
                }
                return instructions;
            }
        };
    }

    /**
     * Builds one loading instruction for each index from 0 to n - 1, in order.
     */
    public Collection<CardLoadingInstruction> getCardIds(int n) {
        List<CardLoadingInstruction> instructions = new ArrayList<CardLoadingInstruction>();
        for (int i = 0; i < n; i++) {
            instructions.add(new CardLoadingInstruction(getCurrentPackCardsModel().getCardByIndex(i), false, false));
        }
        return instructions;
    }


    @Override
    public int getDrawerImageId() {
        return R.id.viewer_context;
    }


    private void playCardSounds(final Card card) {
        // Does nothing until the model reports it is ready; the page's load task retries once its
        // resources arrive.
        if (getCurrentPackCardsModel().isReady()) {
            // Posted to the UI thread because it is also reached from the pager callbacks and from
            // the adapter's load step, and it updates text views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    audioFlagsHelper.playCardSoundWithFirstLanguageWithTextRefresh(card);

                    // The second (native) language is used only when native locality is on, the
                    // pack is not a sound and picture matching pack, and the two target languages
                    // differ. Within that, native text is hidden for word-only packs and native
                    // audio is skipped when the app defines the native language as silent.
                    if (getSettings().isLocalityNativeOn() && !D.getAppState().getCurrentPack().isSoundPicMatchingPack() && !D.getSettings().areTargetLanguageTheSame()) {
                        if (!D.getAppState().getCurrentPack().isWordOnly()) {
                            audioFlagsHelper.setNativeText(card);
                        }
                        if(!D.getAppDefinition().isNativeLanguageSilent()) {
                            audioFlagsHelper.playCardSoundWithSecondLanguageInDelayWithTextRefresh(card);
                        }
                    }

                }
            });

        }
    }

    /**
     * Built lazily and cached in _model: all-packs mode uses a model over every active pack,
     * otherwise the current pack's model. Once set, it is reused until something else clears it.
     */
    private BaseCardsModel getModel() {
        if (_model == null) {
            if (D.getAppState().isAllPacksMode()) {
                _model = getMultiCardModel();
            } else {
                _model = getAppState().getCardsModelFromCurrentPack();
            }
        }
        return _model;
    }

    @Override
    public BaseCardsModel getMultiCardModel() {
        List<Pack> activePacks = D.getAppState().getActivePacks();
        // Wraps the active packs in one model so the gallery can page through cards from all of
        // them.
        return new MultiPackPackViewerCardsModel(activePacks);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Supplies one page per card of the cached model. Each page starts with its loading view shown
     * and fills in after its background task ends.
     */
    public class MyAdapter extends PagerAdapter {

        /**
         * Used to get the inflater and as the context for layout sizing.
         */
        android.app.Activity ct;

        public MyAdapter(android.app.Activity ctx) {
            this.ct = ctx;
        }

        @Override
        public int getCount() {
            // The count comes from the lazily built model, so the first call can create it.
            return getModel().getCardCount();
        }

        @Override
        public Object instantiateItem(ViewGroup collection, final int position) {
            LayoutInflater inflater = (LayoutInflater) ct.getSystemService(android.app.Activity.LAYOUT_INFLATER_SERVICE);
            BaseCardsModel cardsModelFromCurrentPack = getModel();
            // Without a model there is nothing to show, so the viewer hands over to the pack
            // selector and closes.
            if (cardsModelFromCurrentPack == null) {
                goToPackSelector();
                finish();
                return null;
            }
            final Card card = cardsModelFromCurrentPack.getCardByIndex(position);
            Log.d(Constants.TAG, "PackViewerFragment:onCreateView " + card);
            final View layout;
            final TextImageWidget wrapper;
            // The layout is chosen by card type: single note cards, split alphabet cards and all
            // others each have their own layout. For split alphabet cards the wrapper stays null;
            // the post-load step tests the same predicate and sends them to a handler that does
            // not use it.
            if (card.isSingleNoteCard()) {
                layout = inflater.inflate(R.layout.pack_viewer_item_noteitem, collection, false);
                wrapper = (TextImageWidget) layout.findViewById(R.id.pack_viewer_card_note);
            } else if (isSplitAlphabetTypeCard(card)) {
                layout = inflater.inflate(R.layout.pack_viewer_item_alphabet, collection, false);
                wrapper = null;
            } else {
                layout = inflater.inflate(R.layout.pack_viewer_item, collection, false);
                wrapper = (TextImageWidget) layout.findViewById(R.id.pack_viewer_card);
            }
            final View loading = layout.findViewById(R.id.pack_viewer_loading_img);
            new AsyncTask<String, String, BitmapDrawable>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }


                @Override
                protected BitmapDrawable doInBackground(String... uri) {
                    // Raises the worker thread's priority while it decodes the image and loads
                    // audio.
                    Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

                    BitmapDrawable image = null;
                    // Word-only packs have no picture, so the result stays null for them.
                    if (!D.getAppState().getCurrentPack().isWordOnly()) {
                        image = loadImage(card);
                    }
                    // A failed audio load is ignored so the image is still returned and the page
                    // is still shown.
                    try {
                        card.loadAudio();
                    } catch (Exception e) {
                    }

                    Log.d(Constants.TAG, "Done loading " + card);
                    return image;
                }


                protected void onPostExecute(BitmapDrawable result) {
                    Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                    // Runs on the UI thread after loading. It resizes the screen for this card,
                    // hides the loading view, then picks exactly one renderer by card and pack
                    // type.
                    setUpDimensions(card);
                    setupFlagDimension();

                    loading.setVisibility(View.GONE);

                    if (card.isSingleNoteCard()) {
                        setNoteCardView(card, wrapper, layout, position);
                    } else if (isSplitAlphabetTypeCard(card)) {
                        setAlphabetLettersSampleView(card, layout, result);
                    } else if (D.getAppState().getCurrentPack().isWordOnly() || (card.isBetweenLetter())) {
                        setWordOnlyView(card, wrapper, layout);
                    } else if (D.getAppState().getCurrentPack().isAlphabetPack()) {
                        setAlphabetView(card, layout, result);
                    } else if (D.getAppState().getCurrentPack().isNumbersPack()) {
                        setNumbersView(card, layout, result);
                    } else {
                        setImageView(wrapper, result);
                    }
                    // Plays only if this page is the one last selected, so neighbouring pages that
                    // finish loading stay silent.
                    if (position == lastPlayedCardSoundId) {
                        playCardSounds(card);
                    }

                }

                // Used for cards of alphabet, numbers and sample packs that are not between-letter
                // cards. The image is set only when one was loaded, and the text only when the
                // layout has a text view.
                private void setAlphabetLettersSampleView(final Card card, View layout, BitmapDrawable result) {
                    TextView tv = (TextView) layout.findViewById(R.id.pack_viewer_alpha_text);
                    ImageView img = (ImageView) layout.findViewById(R.id.pack_viewer_alpha_image);
                    Log.d("PackViewActivity", "setAlphabetView");
                    if (result != null) {
                        img.setImageDrawable(result);
                    }
                    if (tv != null) {
                        tv.setText(card.getLabelInLanguage1());
                    }
                    calculateDimensionsForALpahbet(card, tv, img);
                }

                private void setNumbersView(Card card, View layout, BitmapDrawable result) {
                    TextView tv = (TextView) layout.findViewById(R.id.pack_viewer_alpha_text);
                    ImageView img = (ImageView) layout.findViewById(R.id.pack_viewer_alpha_image);
                    img.setImageDrawable(result);
                    String charAt = card.getLabelInLanguage1();
                    tv.setText(charAt);
                    calculateDimensionsForALpahbet(card, tv, img);
                }

                private void setAlphabetView(Card card, View layout, BitmapDrawable result) {
                    TextView tv = (TextView) layout.findViewById(R.id.pack_viewer_alpha_text);
                    ImageView img = (ImageView) layout.findViewById(R.id.pack_viewer_alpha_image);
                    Log.d("PackViewActivity", "setAlphabetView");
                    img.setImageDrawable(result);

                    String charAt = card.getAlphaCharacterForLabelInLanguage1();
                    tv.setText(charAt);
                    calculateDimensionsForALpahbet(card, tv, img);

                }

                // Splits the width left after three large margins: 60% for the image and 40% for
                // the letter. For example, with a 1080 px wide screen and a 16 px margin, width is
                // 1080 - 48 = 1032. The image gets 60% of 1032 and the text 40%, letterWordWidth
                // is 432, and the text is sized against 80% of that, 345, starting from 20% of the
                // device height.
                private void calculateDimensionsForALpahbet(Card card, TextView tv, ImageView img) {
                    int availablHeight = LayoutUtils.getAvailablHeight(getMe(), R.id.viewer_topbanner);
                    LayoutUtils.setHeightToRemaining(getMe(), img, new int[]{R.id.viewer_topbanner});
                    LayoutUtils.setHeightToRemaining(getMe(), tv, new int[]{R.id.viewer_topbanner});
                    int width = LayoutUtils.getDeviceWidth(getMe());
                    int marginPercentage = (int) getResources().getDimension(R.dimen.general_large_margin);
                    int totalMargin = marginPercentage * 3;
                    width = width - totalMargin;

                    int allocatedwidth = 40;

                    int letterWordWidth = (int) (LayoutUtils.getDeviceWidth(getMe()) * ((double) allocatedwidth / (double) 100));
                    LayoutUtils.setWidthToPercentageOfWidth(img, width, ((double) (100 - allocatedwidth) / (double) 100));
                    LayoutUtils.setWidthToPercentageOfWidth(tv, width, ((double) (allocatedwidth) / (double) 100));
                    int deviceHeight = LayoutUtils.getDeviceHeight(getMe());
                    int greatDimension = (int) (((double) 20 / (double) 100) * deviceHeight);
                    int resize = (int) ((double) 80 / (double) 100 * (double) letterWordWidth);
                    TextUtils.setStandardOrLanguageFont(D.getSettings().getTargetLocality(), tv, getMe().getAssets());

                    TextUtils.resizeTextStartingFromdefinedSize(tv, //textView
                            resize, availablHeight, //dimensionToCompare
                            tv.getText() + "", greatDimension);

                }


                // Shows the card's first-language label in the middle widget and hides the widget
                // when the label is empty. The title shows the native short note rendered as a
                // template; without one it shows a counter for numbered packs. The long note is
                // rendered into the full note view.
                private void setNoteCardView(final Card card, final TextImageWidget wrapper, View layout, int position) {
                    TextView fullnote = (TextView) layout.findViewById(R.id.pack_viewer_fullnote);
                    TextView title = (TextView) layout.findViewById(R.id.pack_viewer_note_title);
                    String labelInLanguage1 = card.getLabelInLanguage1();
                    if (StringUtil.isNotEmpty(labelInLanguage1)) {
                        wrapper.setTextAndShow(labelInLanguage1);
                    } else {
                        wrapper.setVisibility(View.GONE);
                    }
                    if (StringUtil.isNotEmpty(card.getLabelInLanguage1())) {
                        TextUtils.setStandardOrLanguageFont(D.getSettings().getTargetLocality(), wrapper.getText(), getMe().getAssets());
                    }

                    String shortNoteText = "";

                    LocalisedEntry noteEntry = card.getTranslationEntryForNative();
                    if (StringUtil.isNotEmpty(noteEntry.getShortNote())) {
                        TextUtils.renderAsTemplate(noteEntry.getShortNote(), title, getMe(), noteEntry, _player, true);
                    } else {
                        // Only numbered packs get a count: for position 2 in a pack of 12 cards
                        // the title reads " 3/12". Otherwise the title is set to an empty string.
                        int allNotes = card.getParent().isCardNumbers() ? D.getAppState().getCardsModelFromCurrentPack().getCardsLength() : 0;
                        if (card.getParent().isCardNumbers()) {
                            shortNoteText = " " + (position + 1) + "/" + allNotes;
                        }
                        title.setText(shortNoteText);
                    }
                    TextUtils.renderAsTemplate(noteEntry.getLongNote(), fullnote, getMe(), noteEntry, _player, true);
                    LayoutUtils.setWidthTodevicewidth(ct, wrapper.getText());
                    wrapper.getText().setTextSize(getResources().getDimension(R.dimen.note_middle_text_size));
                    // Note cards give the whole height to the page by collapsing the flag row to
                    // 0%.
                    LayoutUtils.setHeightToPercentageOfDeviceHeight(getMe(), R.id.viewer_flag_row, 0);


                }

                // Acts only on cards that ask for coloured text: the label and note get the card's
                // colour, and the note shows the word type label when the card has one.
                private void setNotes(Card card, TextImageWidget wrapper, View layout) {
                    TextView note = (TextView) layout.findViewById(R.id.pack_viewer_note);

                    if (card.shouldColorText()) {
                        LayoutUtils.getDeviceHeight(getMe());

                        int color = getMe().getResources().getColor(card.getTextColour());
                        wrapper.getText().setTextColor(color);

                        note.setTextColor(color);
                        if (card.hasTypeLabel()) {
                            String lab = getMe().getResources().getString(card.getWordTypeLabel());
                            note.setText(lab);
                        }
                    }


                }

                // Shows the loaded image, sizes it to the space between the banners, then pads it
                // by 4% of the screen.
                private void setImageView(TextImageWidget wrapper, BitmapDrawable result) {
                    wrapper.setImageAndShow(result);
                    setImageDimensions(wrapper);

                    Log.d("PackViewActivity", "setStandardView");

                    LayoutUtils.setPaddingsToPercentage(ct, wrapper.getImage(), 0.04);
                }

                // Picks the label: cards whose parent is an alphabet numbers pack get their number
                // in brackets when romanised display is on. Other cards get their romanisation in
                // brackets when romanised display is on, the first language is romanised and the
                // card is not a single character of an alphabet pack. All remaining cards get the
                // plain label, possibly wrapped in a circle.
                private void setWordOnlyView(final Card card, TextImageWidget wrapper, View layout) {
                    String labelInLanguage1 = card.getLabelInLanguage1Formatted();
                    if (card.getParent().isAlphabetNumbers()) {
                        if (D.getSettings().isLocalityRomanisedOn()) {
                            String labelInLanguage1Romanised = "(" + card.getNumber() + ")";
                            LayoutUtils.drawMiddleImageAsWord(getMe(), wrapper.getText(), labelInLanguage1 + labelInLanguage1Romanised);
                            wrapper.setTextAndShowWithRomanised(labelInLanguage1, labelInLanguage1Romanised);
                        } else {
                            LayoutUtils.drawMiddleImageAsWord(getMe(), wrapper.getText(), labelInLanguage1);
                            wrapper.setTextAndShow(labelInLanguage1);
                        }
                    } else if (D.getSettings().isLocalityRomanisedOn() && getFirstLanguage().isRomanised() && (!card.isSingleCharacterInOneOfAlphabetPacks())) {

                        String labelInLanguage1Romanised = "(" + card.getRomanisation(getFirstLanguage()) + ")";
                        LayoutUtils.drawMiddleImageAsWord(getMe(), wrapper.getText(), labelInLanguage1 + labelInLanguage1Romanised);
                        wrapper.setTextAndShowWithRomanised(labelInLanguage1, labelInLanguage1Romanised);

                    } else {
                        LayoutUtils.drawMiddleImageAsWord(getMe(), wrapper.getText(), labelInLanguage1);
                        labelInLanguage1 = TextUtils.getWordWithCirleIfNecessary(card, labelInLanguage1);
                        wrapper.setTextAndShow(labelInLanguage1);

                    }

                    setNotes(card, wrapper, layout);

                    LayoutUtils.setWidthTodevicewidth(ct, wrapper.getText());

                    LayoutUtils.setHeightToRemaining(ct, wrapper, new int[]{R.id.viewer_flag_row, R.id.viewer_topbanner});

                    calculateMaxDimensionsForWord(card, wrapper.getText());

                }

                // Same split as calculateDimensionsForALpahbet, but the available height also
                // leaves out the flag row and the text starts from 30% of the device height. For
                // example, on a 1920 px tall screen that is 576 px.
                private void calculateMaxDimensionsForWord(Card card, TextView tv) {
                    int availablHeight = LayoutUtils.getAvailablHeight(getMe(), R.id.viewer_topbanner, R.id.viewer_flag_row);
                    LayoutUtils.setHeightToRemaining(getMe(), tv, new int[]{R.id.viewer_topbanner});
                    int width = LayoutUtils.getDeviceWidth(getMe());
                    int marginPercentage = (int) getResources().getDimension(R.dimen.general_large_margin);
                    int totalMargin = marginPercentage * 3;
                    width = width - totalMargin;
                    int allocatedwidth = 40;
                    int letterWordWidth = (int) (LayoutUtils.getDeviceWidth(getMe()) * ((double) allocatedwidth / (double) 100));
                    LayoutUtils.setWidthToPercentageOfWidth(tv, width, ((double) (allocatedwidth) / (double) 100));
                    int deviceHeight = LayoutUtils.getDeviceHeight(getMe());
                    int greatDimension = (int) (((double) 30 / (double) 100) * deviceHeight);
                    int resize = (int) ((double) 80 / (double) 100 * (double) letterWordWidth);
                    TextUtils.setStandardOrLanguageFont(D.getSettings().getTargetLocality(), tv, getMe().getAssets());
                    TextUtils.resizeTextStartingFromdefinedSize(tv, //textView
                            resize, availablHeight, //dimensionToCompare
                            tv.getText() + "", greatDimension);
                }

                // Fills the space between the banners, then shrinks images smaller than that
                // space. On extra large screens the width drops to 70% when the image is narrower
                // than the screen, and the height to 80% when the image is shorter than the
                // available height. Otherwise only the width drops, to 80%: a 1080 px screen with
                // an 800 px wide image gives 864.
                private void setImageDimensions(TextImageWidget wrapper) {
                    LayoutUtils.setWidthTodevicewidth(ct, wrapper);
                    LayoutUtils.setHeightToRemaining(ct, wrapper, new int[]{R.id.viewer_flag_row, R.id.viewer_topbanner});
                    BitmapDrawable drawable = (BitmapDrawable) wrapper.getImage().getDrawable();
                    if (drawable != null && drawable.getBitmap() != null) {
                        int imageWidth = drawable.getBitmap().getWidth();
                        int imageHeight = drawable.getBitmap().getHeight();


                        int deviceWidth = LayoutUtils.getDeviceWidth(getMe());
                        // Despite its name, this is the height left after the flag row and top
                        // banner, not the full device height.
                        int deviceHeight = LayoutUtils.getAvailableHeight(getMe(), R.id.viewer_flag_row, R.id.viewer_topbanner);
                        int newHeight = deviceHeight;
                        int newWidth = deviceWidth;
                        if (ScreenSize.isXLarge(getMe())) {
                            if (deviceWidth > imageWidth) {
                                double percentage = 0.70;
                                newWidth = (int) (deviceWidth * percentage);
                            }
                            if (deviceHeight > imageHeight) {
                                double percentage = 0.80;
                                newHeight = (int) (newHeight * (percentage));
                            }
                        } else {
                            if (deviceWidth > imageWidth) {
                                double percentage = 0.80;
                                newWidth = (int) (deviceWidth * percentage);
                            }
                        }
                        wrapper.getImage().getLayoutParams().width = newWidth;
                        wrapper.getImage().getLayoutParams().height = newHeight;

                    }

                }


            }.execute(null, null, null);
            // The page is added to the pager right away and shows its loading view until the
            // background task fills it in.
            collection.addView(layout, 0);

            return layout;
        }


        private boolean isSplitAlphabetTypeCard(Card card) {
            // True for any card of an alphabet, numbers or samples pack except between-letter
            // cards. Those fall through to the word-only view instead.
            return (D.getAppState().getCurrentPack().isAlphabetPack() || D.getAppState().getCurrentPack().isNumbersPack() || D.getAppState().getCurrentPack().isSamplesType()) && (!card.isBetweenLetter());
        }

        private BitmapDrawable loadImage(Card card) {
            DisplayMetrics metrics = new DisplayMetrics();
            BitmapDrawable result = null;

            // Uses the full display size as the target size for the card image. Without a window
            // manager or display it returns null, and the page shows no image.
            if (getWindowManager() != null && getWindowManager().getDefaultDisplay() != null) {
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int height = metrics.heightPixels;
                int width = metrics.widthPixels;
                result = card.getImage(width, height);
            }

            return result;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // The page object is the inflated layout itself, so it can be removed directly.
            collection.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are identified by identity, because instantiateItem returns the layout it
            // added.
            return view == object;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so pages are rebuilt from the model on restore.
            return null;
        }

        @Override
        public void startUpdate(ViewGroup container) {
        }

    }
}
