/*
 * Shows a dialog with a wheel of flags for choosing a target or native language, and hands the
 * choice to a callback. The selection starts at the language given to the constructor and follows
 * every wheel change. Pressing Done, or clicking an item, passes the current selection to the
 * callback. Clicking an item also dismisses the dialog; Cancel returns nothing. The dialog and the
 * locality array are kept in fields, so the listeners can reach them after showLanguageSelection
 * returns.
 */
package mobi.selvito.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.google.common.base.Function;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.domain.Locality;
import mobi.selvito.ui.wheel.OnWheelChangedListener;
import mobi.selvito.ui.wheel.OnWheelClickedListener;
import mobi.selvito.ui.wheel.WheelView;

public class LanguageSelectorPopup {

    private BaseActivity activity;
    private Function<Locality, Void> returnCallback;
    /**
     * This field holds the value passed to the callback; the wheel's change listener overwrites
     * it.
     */
    private Locality currentLAnguage;
    AlertDialog alertDialog;

    /**
     * Filled on each call to showLanguageSelection, and indexed by wheel position in the change
     * listener.
     */
    Locality[] localities;

    public LanguageSelectorPopup(BaseActivity activity, Function<Locality, Void> returnCallback, Locality current) {
        this.activity = activity;
        currentLAnguage = current;
        this.returnCallback = returnCallback;
    }

    public void showLanguageSelection(boolean targetLanguage) {

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.select_language, null);
        WheelView wheel = (WheelView) view.findViewById(R.id.country);


        // The target and native lists differ only in which array from app state feeds the adapter.
        if (targetLanguage) {
            localities = D.getAppState().getTargetLocalities();
            wheel.setViewAdapter(new FlagSelectionAdapter(localities, activity));

        } else {
            localities = D.getAppState().getNativeLocalities();
            wheel.setViewAdapter(new FlagSelectionAdapter(localities, activity));

        }
        wheel.setVisibleItems(3);
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The wheel position maps straight to an index in the array that the adapter
                // shows.
                currentLAnguage = localities[newValue];
            }
        });

        alert.setPositiveButton(activity.getResources().getString(R.string.done),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Done returns the last selection; Cancel closes the dialog without
                        // calling the callback.
                        returnCallback.apply(currentLAnguage);
                    }


                });

        alert.setNegativeButton(activity.getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Canceled.
                    }
                });


        alert.setView(view);
        alert.setCancelable(true);
        alertDialog = alert.create();
        // The click listener is added after create so that alertDialog is set before a click can
        // dismiss it.
        wheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                finishedHere();
            }
        });
        // The wheel starts at the current language, or at the first entry if that language is not
        // in the list.
        wheel.setCurrentItem(getCurrentItemIndex(localities));
        alertDialog.show();
    }

    /**
     * A failure while dismissing is printed, and the callback still receives the selection.
     */
    private void finishedHere() {
        try {
            alertDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        returnCallback.apply(currentLAnguage);
    }

    /**
     * Returns the position of the first entry equal to the current language, or 0 if there is none
     * or the array is empty. For example, in [A, B, C] with B current, it returns 1.
     */
    private int getCurrentItemIndex(Locality[] available) {
        int i = 0;
        for (Locality l : available) {
            if (l.equals(currentLAnguage))
                return i;
            else
                i++;
        }
        return 0;
    }

}
