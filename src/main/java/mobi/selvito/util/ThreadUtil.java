package mobi.selvito.util;

import java.util.Timer;
import java.util.TimerTask;

import mobi.selvito.resources.Loadable;

public class ThreadUtil {

    public static void finish(final Loadable loader, final Thread thread) {
        if (!loader.isLoaded()) {
            new Timer().schedule(new TimerTask() {

                @Override
                public void run() {
                    finish(loader, thread);
                }
            }, 50);
        }else{
           if(thread.isAlive()){
               thread.destroy();
           }
        }
    }

}
