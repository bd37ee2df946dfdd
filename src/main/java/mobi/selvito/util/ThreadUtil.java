/*
 * Polls every 50 ms, using a fresh one-shot Timer each time, until the loader reports loaded. It
 * then interrupts the thread if that thread is still alive; the call itself returns immediately.
 */
package mobi.selvito.util;

import java.util.Timer;
import java.util.TimerTask;

import mobi.selvito.resources.Loadable;

public class ThreadUtil {

    /**
     * Each task cancels its own Timer before checking again, so only one timer thread is waiting
     * per pending check.
     */
    public static void finish(final Loadable loader, final Thread thread) {
        if (!loader.isLoaded()) {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    timer.cancel();
                    finish(loader, thread);
                }
            }, 50);
        }else{
           if(thread.isAlive()){
               thread.interrupt();
           }
        }
    }

}
