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
        final View findViewById = me.findViewById(target);
        setupTextHelper(findViewById, me);
    }

    public static void setupTextHelper(final View findViewById, final BaseActivity me) {

        findViewById.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TextView textView = (TextView) findViewById;

                if (StringUtil.isNotEmpty(textView.getText().toString())) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(me);
                    LayoutInflater inflater = (LayoutInflater) me
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.info_popup, null);
                    int deviceHeight = LayoutUtils.getDeviceHeight(me);
                    int dimen = (int) (deviceHeight * 0.6);
                    TextImageWidget widget = (TextImageWidget) view.findViewById(R.id.widget);
                    int smallHeight = (int) (deviceHeight * 0.3);
                    int startSize = dimen;
                    extracted(me, alert, view);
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

    public static void setupImageHelper(final ImageView iView, final BaseActivity me) {
        iView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ImageView imageView = iView;

                if (imageView.getDrawable() != null) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(me);
                    LayoutInflater inflater = (LayoutInflater) me
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.info_popup, null);

                    TextImageWidget widget = (TextImageWidget) view.findViewById(R.id.widget);
                    widget.setImageAndShow(imageView.getDrawable());
                    extracted(me, alert, view);
                }
                return false;
            }

           

        });

    }

    private static void extracted(final BaseActivity me, AlertDialog.Builder alert, View view) {
        alert.setPositiveButton(me.getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }

                });
        alert.setView(view);
        alert.setCancelable(true);

        AlertDialog alerttt = alert.create();
        alerttt.show();
    }
}
