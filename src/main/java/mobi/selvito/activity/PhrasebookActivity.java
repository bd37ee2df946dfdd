/*
 * Shows the current pack, or the active packs combined, as a scrolling list of phrase rows with
 * target and native text, optional romanisation and tappable flags that play audio or report a
 * word. On resume the pack is refreshed asynchronously. When the pack is ready, startPack resets
 * the cards model, binds the adapter and sizes the list, and the complete button ends the pack.
 * Rows are read from the model returned by getModel, which is built on first use and then kept in
 * _model, not from the list the adapter is constructed with.
 */
package mobi.selvito.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.BaseCardsModel;
import mobi.selvito.domain.Card;
import mobi.selvito.domain.MultiPackPackViewerCardsModel;
import mobi.selvito.domain.Pack;
import mobi.selvito.resources.CardLoadingInstruction;
import mobi.selvito.util.PhrasebookListviewUtils;

public class PhrasebookActivity extends CardsBaseActivity {

    public static final String PHRASEBOOK = "Phrasebook";
    Button complete;
    ListView phrase_view;
    PhraseAdapter phraseAdapter;
    /**
     * Given to the adapter only as its backing list; getView and getCount read the cards model, so
     * the contents of this list do not decide what is shown.
     */
    public List<BaseCardsModel> phrasecardlist = new ArrayList<BaseCardsModel>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phrasebook);
        initDrawer();
        audioFlagsHelper.refreshFlags();
        new AudioSlowDownButton(R.id.audio_slowdown_phrasebook, this);
        phrase_view = (ListView) findViewById(R.id.phrase_list);
        complete = (Button) findViewById(R.id.btn_complete);
        // The adapter is created here but attached to the list only in setupPhrase, so rows are
        // first requested after playCard has checked that the pack is loaded.
        phraseAdapter = new PhraseAdapter(getApplicationContext(),  android.R.layout.simple_list_item_1,phrasecardlist);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                packFinished();
            }
        });
    }

    public int getDrawerImageId() {
        return R.id.phrasebook_context;
    }

    public class PhraseAdapter extends ArrayAdapter<BaseCardsModel> {

        public PhraseAdapter(Context context, int resource, List<BaseCardsModel> objects) {
            super(context, resource, objects);
            this.objects = objects;
        }

        private List<BaseCardsModel> objects;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final viewHolder holder;
            // A row is inflated only when there is no view to recycle; the holder caches its child
            // views in the tag so recycled rows skip the lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.phrasebook_item, parent, false);
                holder = new viewHolder();
                holder.TargetLanguageWord = (TextView) convertView.findViewById(R.id.phrase_target_label);
                holder.TargetLanguageWordRomanised = (TextView) convertView.findViewById(R.id.phrase_target_label_romanised);
                holder.NativeLanguageWord = (TextView) convertView.findViewById(R.id.phrase_native_label);
                holder.NativeLanguageWordRomanised = (TextView) convertView.findViewById(R.id.phrase_native_label_romanised);
                holder.img_target_language = (ImageView) convertView.findViewById(R.id.flag1);
                holder.img_native_language = (ImageView) convertView.findViewById(R.id.flag2);
                // Flag images are chosen once per inflated row. When the native and target
                // languages are the same, the native slot shows a gray speaker and the target flag
                // is hidden, leaving one audio button.
                if(D.getSettings().getNativeLocality().getLanguage().equals(D.getSettings().getTargetLocality().getLanguage())){
                    holder.img_native_language.setImageResource(R.drawable.speaker_gray);
                    holder.img_target_language.setVisibility(View.GONE);
                }else{
                    holder.img_native_language.setImageDrawable(D.getSettings().getNativeLocality().getFlag());
                    holder.img_target_language.setImageDrawable(D.getSettings().getTargetLocality().getFlag());
                }
                holder.img_report_bad_words = (ImageView) convertView.findViewById(R.id.phrasebook_bad_words);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }
            // With no cards model there is nothing to show, so the screen returns to the pack
            // selector, closes itself and hands back the row unfilled.
            final BaseCardsModel cardsModelFromCurrentPack = getModel();
            if(cardsModelFromCurrentPack == null ){
                goToPackSelector();
                finish();
                return convertView;
            }
            final Card card = cardsModelFromCurrentPack.getCardByIndex(position);
            holder.TargetLanguageWord.setText(card.getLabelInLanguage1Formatted());
            // Romanisation is shown in parentheses only when the setting is on and the language is
            // romanised; otherwise the field is emptied so a recycled row does not keep the
            // previous card's text.
            if(D.getSettings().isLocalityRomanisedOn() && getFirstLanguage().isRomanised()) {
                holder.TargetLanguageWordRomanised.setText("(" + card.getRomanisation(getFirstLanguage()) + ")");
            }else{
                holder.TargetLanguageWordRomanised.setText("");
            }
            holder.NativeLanguageWord.setText(card.getLabelInLanguage2Formatted());
            if(D.getSettings().isLocalityRomanisedOn() && getSecondLanguage().isRomanised()) {
                holder.NativeLanguageWordRomanised.setText("(" + card.getRomanisation(getSecondLanguage()) + ")");
            }else{
                holder.NativeLanguageWordRomanised.setText("");
            }
            // Listeners are replaced on every bind so each one captures the card for this
            // position; a recycled row would otherwise play or report the card it showed before.
            holder.img_target_language.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    audioFlagsHelper.playCardSound(getFirstLanguage(), card);
                }
            });
            holder.img_native_language.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    audioFlagsHelper.playCardSound(getSecondLanguage(), card);
                }
            });
            holder.img_report_bad_words.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    D.getNavigator().reportBadWord(card);
                }
            });
            return convertView;
        }

        @Override
        public int getCount() {
            return getModel().getCardCount();
        }

        public class viewHolder {
            TextView TargetLanguageWord;
            TextView TargetLanguageWordRomanised;
            TextView NativeLanguageWord;
            TextView NativeLanguageWordRomanised;
            ImageView img_target_language;
            ImageView img_native_language;
            ImageView img_report_bad_words;
        }
    }

    /**
     * isAppWentToBg is cleared here and set again in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshPackAsync();
        isAppWentToBg = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isAppWentToBg = true;

    }

    /**
     * Called when the pack is ready; does nothing unless the screen is in front, otherwise
     * refreshes the flag images and shows the phrases.
     */
    @Override
    public void startPack() {
        if(!isRunningAtFront()){
            return;
        }
        super.startPack();
        refreshFlagImages();
        playCardBase();
    }

    public void playCardBase() {
        // Sounds still queued from earlier are cancelled before the list is rebuilt.
        _player.cancelAnyQueueSounds();
        playCard();
    }

    /**
     * If the current pack is not loaded the user is sent to the pack selector; otherwise the model
     * is reset without reshuffling, keeping card order, and the list is bound.
     */
    public void playCard() {
        if(!D.getAppState().isCurrentPackLoaded()){
            goToPackSelector();
        }else {
            getCurrentPackCardsModel().resetNoReshuffle();
            setupPhrase();
        }
    }

    private void setupPhrase() {
            phrase_view.setAdapter(phraseAdapter);
            PhrasebookListviewUtils.setListViewHeightBasedOnChildren(phrase_view);
            complete.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getGameName() {
        return PHRASEBOOK;
    }

    /**
     * Without a selected pack the user goes to the pack selector; otherwise the pack is loaded.
     */
    protected void refreshPack() {
        if(!D.getAppState().isCurrentPackSelected()){
            goToPackSelector();
        }else {
            loadCurrentPack();
        }
    }

    public void loadCurrentPack() {
        // Only the first five cards are passed as loading instructions, through a function the
        // loader evaluates.
        D.getPackResourcesLoader().loadCurrentPack(getFirsNCards(5));
    }

    /**
     * The card lookups in getCardIds run when the loader calls apply, not when the function is
     * made, so they use the cards model current at that moment; the Void argument is ignored.
     */
    public Function<Void, Collection<CardLoadingInstruction>> getFirsNCards(final int n){
        return new Function<Void, Collection<CardLoadingInstruction>>() {
            @Override
            public Collection<CardLoadingInstruction> apply(Void unused) {
                return getCardIds(n);

            }
        };
    }

    /**
     * Builds one instruction per index from 0 to n - 1, so n = 5 asks for the cards at indexes 0
     * to 4, each with both boolean flags false.
     */
    public Collection<CardLoadingInstruction> getCardIds(int n) {
        List<CardLoadingInstruction> instructions = new ArrayList<CardLoadingInstruction>();
        for(int i = 0; i < n; i++){
            instructions.add(new CardLoadingInstruction(getCurrentPackCardsModel().getCardByIndex(i), false, false));
        }
        return instructions;
    }


    @Override
    protected AppMode getMyMode() {
        return AppMode.PHRASEBOOK;
    }

    @Override
    public void showScore() {
        // Opens the score screen with request code 0, naming this game as "Phrasebook" through the
        // SOURCE extra.
        Intent intent = new Intent(this, ScoreActivity.class);
        intent.putExtra(ScoreActivity.SOURCE, getGameName());
        startActivityForResult(intent, 0);
    }

    /**
     * Picks the model on the first call: a combined model over the active packs in all-packs mode,
     * else the current pack's cards model. Later calls return the cached _model whatever the mode
     * is then.
     */
    private BaseCardsModel getModel() {
        if(_model == null){
            if(D.getAppState().isAllPacksMode()){
                _model = getMultiCardModel();
            }
            else
                _model = getAppState().getCardsModelFromCurrentPack();
        }
        return _model;
    }

    /**
     * Builds a new combined model from the active packs on each call.
     */
    public BaseCardsModel getMultiCardModel() {
        List<Pack> activePacks = D.getAppState().getActivePacks();
        return new MultiPackPackViewerCardsModel(activePacks);
    }

}
