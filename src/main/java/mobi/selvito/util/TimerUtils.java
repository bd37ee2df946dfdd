/*
 * Shows elapsed time on a TextView as minutes and seconds. A background Timer posts an empty
 * message every 500 ms, and the Handler, bound to the Looper of the thread that created this
 * object, reads the clock and updates the view on that thread. While no view is set, the update is
 * skipped. The start time is reset on every start, so pausing and starting again counts from zero.
 */
package mobi.selvito.util;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtils{
    TextView timeView;
    long starttime = 0;
    final Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if(timeView!=null){
            timeView.setText(getTime());
            }
            return false;
        }
    });
    Timer timer = new Timer();

    public void setTimeView(TextView timeView) {
        this.timeView = timeView;
        
    }

    /**
     * E.g. 125000 ms elapsed gives 125 s, which is 2 min and 5 s, shown as "2:05"; seconds are
     * zero-padded, minutes are not.
     */
    public String getTime() {
        long millis = System.currentTimeMillis() - starttime;
        int seconds = (int) (millis / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format("%d:%02d", minutes, seconds);
    }


    public void startTimer() {
        starttime = System.currentTimeMillis();
        // A cancelled java.util.Timer rejects new tasks, so each start creates a new Timer;
        // cancelling the old one first stops the previous update loop.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimeUpdateTask(), 0, 500);
    }

    public void restartTimer() {
        startTimer();
       
    }

    public void pauseTimer() {
        // After cancel this Timer can't be reused, so startTimer replaces it.
        timer.cancel();
        timer.purge();
    }

    class TimeUpdateTask extends TimerTask {
        public void run() {
            handler.sendEmptyMessage(0);
        }
    };


}
