/*
 * Shows toasts, a single progress dialog and a prompt dialog on whichever activity the app state
 * reports as current. Every UI change is posted with runOnUiThread, so callers may be on any
 * thread. The dialog field holds the one progress dialog. isLoading reads it and drops a reference
 * whose dialog is no longer showing, and startDialog checks it so a second dialog is not stacked
 * over a running one.
 */
package mobi.selvito.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.activity.BaseActivity;

public class DialogUtils {


    /**
     * Holds at most one progress dialog; null when none has been shown or after hideDialog.
     */
    ProgressDialog dialog;

    private String getMsgById(int id) {
        return getCurrentActivity().getResources().getString(id);
    }

    private void startDialog(String msg) {
        BaseActivity activity = getCurrentActivity();
        startDialog(msg, activity, emptyCancelListener());
    }


    public void showToast(String msg, int dur) {
        BaseActivity activity = getCurrentActivity();
        showToast(activity, msg, dur);
    }

    public void showToast(final BaseActivity activity, final String msg, final int dur) {

        // Posting to the UI thread lets showToast be called from background threads.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, dur).show();

            }
        });
    }

    public void showShortToast(int id) {
        BaseActivity activity = getCurrentActivity();
        showToast(activity, activity.getString(id), Toast.LENGTH_SHORT);

    }

    public void showLongToast(BaseActivity me, String msg) {
        showToast(me, msg, Toast.LENGTH_LONG);
    }

    private DialogInterface.OnCancelListener emptyCancelListener() {
        return new DialogInterface.OnCancelListener() {
            // The dialog stays cancelable, so back closes it with no further action.
            public void onCancel(DialogInterface dialog) {
                // Do nothing. Let the user press the back button if he wants.
            }
        };
    }

    private void startPackLoadingDialoIfNotRunningg() {
        if (!isLoading()) {
            startPackLoadingDialog();
        }
    }

    private void startPackLoadingDialog() {

        BaseActivity activity = getCurrentActivity();

        String msg = activity.getResources().getString(R.string.loading_long);
        startDialog(msg, activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling the loading dialog sends the user to the pack selector.
                D.getNavigator().goToPackSelector();
            }
        });
    }

    private void startDialog(final String msg, final BaseActivity activity, final DialogInterface.OnCancelListener cancelListene) {
        // Checked once before posting and again inside the runnable, because the activity may
        // leave the front, or another dialog may start, before the runnable runs.
        if (activity.isRunningAtFront()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isRunningAtFront() || isLoading()) {
                        return;
                    }
                    try {
                        Log.d(Constants.TAG, "createing dialog for " + activity.getClass() + " " + activity.hashCode());
                        // The two true flags make the dialog indeterminate and cancelable, so
                        // cancelListene runs when the user backs out. Errors from show are printed
                        // and swallowed.
                        dialog = ProgressDialog.show(activity, "", msg, true, true, cancelListene);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private static BaseActivity getCurrentActivity() {
        return D.getAppState().getCurrentActivity();
    }
    


    private void stopLoadingDialog() {

        BaseActivity activity = getCurrentActivity();
        // Only dismisses while the activity is running. Otherwise the field keeps its reference
        // until isLoading finds the dialog not showing.
        if (activity.isRunning()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideDialog();
                }
            });
        }
    }

    private void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = null;
    }

    private boolean isLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                return true;
            } else {
                // A dialog that was closed, e.g. cancelled by the user, leaves a stale reference;
                // clearing it here lets the next startDialog proceed.
                hideDialog();
            }
        }
        return false;
    }

    public void startPromptDialog(String msg) {
        try {
            final BaseActivity currentActivity = getCurrentActivity();
            // The builder is made on the calling thread but shown on the UI thread, and only when
            // the activity is at the front. Pressing OK navigates home.
            final AlertDialog.Builder alert = new AlertDialog.Builder(currentActivity);
            alert.setMessage(msg);
            alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    D.getNavigator().goHome();
                }
            });

            if (currentActivity.isRunningAtFront()) {
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        alert.show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
