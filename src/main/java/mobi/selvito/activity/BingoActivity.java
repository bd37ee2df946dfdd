/*
 * Runs the bingo game screen on top of the shared card-game base. onCreate inflates the layout,
 * sets up the level widget, sizes the banner and grid, and builds the drawer. initUI sizes the
 * grid again and then binds it: the column count comes from the BingoModel's level, and that model
 * is also the grid's tap handler. The model itself comes from createModel, which uses the current
 * pack and level. Word cells scale their text from the per-cell image size that LayoutUtils
 * computes from the row and column counts.
 */
package mobi.selvito.activity;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Random;

import mobi.selvito.R;
import mobi.selvito.bingo.BingoAdapter;
import mobi.selvito.bingo.BingoGameLevel;
import mobi.selvito.bingo.BingoModel;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.Card;
import mobi.selvito.domain.GameActivity;
import mobi.selvito.domain.Locality;
import mobi.selvito.util.LayoutUtils;
import mobi.selvito.util.TextUtils;

public class BingoActivity extends AbstractGameActivity<BingoGameLevel, BingoActivity, BingoModel> implements GameActivity {

   /**
    * The base class logs this value as the game name when the screen loads.
    */
   public static final String BINGO = "bingo";
   protected Random random = new Random();

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.bingo);
      setUpLevel(R.id.bingo_level);
      // These dimensions are set here and again in initUI, so the grid is laid out before the
      // model exists.
      setupDimensions();
      initDrawer();
   }

   public void initUI() {
      setupDimensions();
      setupGrid();
   }

   public void setupGrid() {
      getPicsGrid().setSelector(R.color.empty_selector);
      getPicsGrid().setNumColumns(getColumnCount());
      // The model handles taps, so a click goes straight to BingoModel without passing through the
      // activity.
      getPicsGrid().setOnItemClickListener(getModel());
      // A new adapter is built on every call, so calling setupGrid again rebinds the grid to
      // whatever model getModel returns at that moment.
      getPicsGrid().setAdapter(new BingoAdapter(this, getModel()));
      getPicsGrid().invalidate();
   }

   private void setupTimer() {
   }

   @Override
   protected BingoModel createModel() {
      return new BingoModel(this, getCurrentPackCardsModel(), getCurrentLevel());
   }

   private GridView getPicsGrid() {
      return (GridView) findViewById(R.id.bingoGripd);
   }


   public int getColumnCount() {
      // Rows and columns are read from the model's level, so these calls need a model to exist.
      return getModel().getLevel().getColumns();
   }

   @Override
   protected String getGameName() {
      return BINGO;
   }


   public int getRowCount() {
      return getModel().getLevel().getRows();
   }

   public int getGridImageDimen() {
      return LayoutUtils.getAvailableImageDimension(this, getRowCount(), getColumnCount(), R.id.bingoGripd);
   }


   /**
    * The order matters: the banner height is set first, because both the remaining-height
    * calculation and the top margin that places the grid just below the banner read it. The grid
    * fills the device width, and 4% padding is applied.
    */
   private void setupDimensions() {
      final int bingo_topbanner = R.id.bingo_topbanner;
      setTopBannerHeight(bingo_topbanner);
      final int bingoGrid = R.id.bingoGripd;
      LayoutUtils.setWidthTodevicewidth(this, bingoGrid);
      LayoutUtils.setHeightToRemaining(this, bingoGrid, bingo_topbanner);
      LayoutUtils.setPaddingsToPercentage(this, bingoGrid, 0.04);
      LayoutUtils.seTopMarginToHeightOf(this, bingoGrid, bingo_topbanner);
   }


   public void setTextSize(String word, TextView iView) {
      int size = getGridImageDimen();
      // Text starts at half the cell size and shrinks to fit. For example, a 200 px cell starts at
      // 100 and fits within 200 by 200.
      int startSize = (int) (size * 0.5);
      TextUtils.resizeTextStartingFromdefinedSize(iView, size, size, word, startSize);

   }


   @Override
   protected AppMode getMyMode() {
      return AppMode.BINGO;
   }

   @Override
   public int getDrawerImageId() {
      return R.id.bingo_context;
   }

   public void playCardSound(Locality languageId, Card card) {
      // Unlike playCardSoundWithFirstLanguage, this plays the card in the language passed by the
      // caller.
      audioFlagsHelper.playCardSound(languageId, card);
   }

}
