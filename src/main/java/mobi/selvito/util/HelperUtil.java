/*
 * Attaches long-press handlers that open an enlarged copy of a text view's text, or of an image
 * view's drawable, in an info popup dialog. Both handlers inflate the same info_popup layout, put
 * the content into its TextImageWidget and show it through showInfoPopup. Both return false, so
 * the long press is not reported as consumed.
 */
package mobi.selvito.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.selvito.R;
import mobi.selvito.activity.BaseActivity;
import mobi.selvito.ui.TextImageWidget;

public class HelperUtil {

    public static void setupTextHelper(BaseActivity me, int target) {
        setupTextHelper(me.findViewById(target), me);
    }

    public static void setupTextHelper(final View target, final BaseActivity me) {

        target.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The cast happens at press time, so a target that is not a TextView fails only
                // then, with a ClassCastException.
                TextView textView = (TextView) target;

                // Empty text opens no popup.
                if (StringUtil.isNotEmpty(textView.getText().toString())) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(me);
                    LayoutInflater inflater = (LayoutInflater) me
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.info_popup, null);
                    int deviceHeight = LayoutUtils.getDeviceHeight(me);
                    // The text box is 60% of the device height in both directions, e.g. 1000 px
                    // gives 600 px. Text size is fitted to the box starting from that same value,
                    // and the popup view's height is set to it.
                    int dimen = (int) (deviceHeight * 0.6);
                    TextImageWidget widget = (TextImageWidget) view.findViewById(R.id.widget);
                    int smallHeight = (int) (deviceHeight * 0.3);
                    int startSize = dimen;
                    // The dialog is shown before the widget is filled and resized, so the content
                    // and height changes apply to the view already on screen.
                    showInfoPopup(me, alert, view);
                    widget.setTextAndShow(textView.getText().toString());
                    TextUtils.resizeTextStartingFromdefinedSize(widget.getText(), dimen, dimen,
                            textView.getText().toString(), startSize);
                    TextUtils.setStandardFont(widget.getText(), me.getAssets());
                    LayoutUtils.setHeightTo(me, view, dimen);

                }
                return false;
            }
        });

    }

    public static void setupImageHelper(final ImageView imageView, final BaseActivity me) {
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // An image view with no drawable opens no popup.
                if (imageView.getDrawable() != null) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(me);
                    LayoutInflater inflater = (LayoutInflater) me
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.info_popup, null);

                    TextImageWidget widget = (TextImageWidget) view.findViewById(R.id.widget);
                    widget.setImageAndShow(imageView.getDrawable());
                    showInfoPopup(me, alert, view);
                }
                return false;
            }

           

        });

    }

    private static void showInfoPopup(final BaseActivity me, AlertDialog.Builder alert, View view) {
        // The OK listener is empty, but AlertDialog buttons dismiss the dialog by default, so OK
        // just closes it. setCancelable(true) also lets back close it.
        alert.setPositiveButton(me.getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }

                });
        alert.setView(view);
        alert.setCancelable(true);

        AlertDialog dialog = alert.create();
        dialog.show();
    }
}
