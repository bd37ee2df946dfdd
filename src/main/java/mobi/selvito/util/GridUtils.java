/*
 * Sizes the cells of a pack grid from the device height, the height outside the grid, the cell
 * count and the column count. Gap spacing comes from a dimension resource.
 */
package mobi.selvito.util;

import mobi.selvito.R;
import mobi.selvito.activity.BaseActivity;

public class GridUtils {

  

    public static int getCellHeight(BaseActivity activity, int outsideGridHeight,int numberOfCells, int COLUMNS) {
        int deviceHeight = LayoutUtils.getDeviceHeight( activity);

        int heightForGrid = deviceHeight - outsideGridHeight;
        int howManyRows = howManyRows(numberOfCells, COLUMNS);
        int nonUsableHeight = (int) (activity.getResources().getDimension(
                R.dimen.pack_selector_grid_spacing) * (howManyRows + 1));
        int height = heightForGrid - nonUsableHeight;

        // Above 8 cells, the spacing-based height is replaced by 85% of the grid height split over
        // two rows: 800 px gives 340. Otherwise, e.g. 800 px with 6 cells in 3 columns (2 rows)
        // and spacing 10 gives (800 − 30) / 2 = 385.
        if (numberOfCells > 8) {
            height = (int)((heightForGrid * 0.85) / 2.0);
        } else {
            // 2 rows
            height = height / 2;
        }

        return height;
    }

    public static int howManyRows(int numberOfCells, int COLUMNS) {
        // Since division on ints returns only the integer part of the result.
        float fHowManyRows = (float) numberOfCells / COLUMNS;
        // Example: 7 cells in 3 columns → 2.33 → 3 rows. COLUMNS must be positive.
        return (int) Math.ceil(fHowManyRows);
    }

    public static int getNonUsableWidthInsideGrid(BaseActivity activity,final int COLUMNS) {
        // One spacing per gap, counting both edges: 3 columns with spacing 10 give 40.
        return (int) ((COLUMNS + 1) * (double) activity.getResources().getDimension(
                R.dimen.pack_selector_grid_spacing));
    }

    public static int getGridHeight(BaseActivity activity, int outsideGridHeight, int numberOfCells, int COLUMNS){
        int howManyRows = howManyRows(numberOfCells,COLUMNS);
        return  howManyRows* getCellHeight(activity,outsideGridHeight,numberOfCells,COLUMNS);
    }
}
