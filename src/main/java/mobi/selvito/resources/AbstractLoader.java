/*
 * Lets a caller block, polling isLoaded every 50 milliseconds.
 */
package mobi.selvito.resources;

public abstract class AbstractLoader implements Runnable,Loadable {
	



	public void waitTillFinishedLoading() {
		while(!this.isLoaded()){
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and returns, possibly before loading finished.
				Thread.currentThread().interrupt();
				return;
			}
		}
		
	}
	
}
