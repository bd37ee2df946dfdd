package mobi.selvito.resources;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractLoader implements Runnable,Loadable {
	



	public void waitTillFinishedLoading() {
		if(!this.isLoaded()){
			Timer t = new Timer();
			t.schedule(new TimerTask() {
				
				@Override
				public void run() {
					waitTillFinishedLoading();
				}
			}, 50);
		}
		
	}
	
}
