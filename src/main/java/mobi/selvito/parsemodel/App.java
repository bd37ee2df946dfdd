/*
 * Holds usage data for the app: the last-used date, a start counter, the user and the total time,
 * with the time kept as a String. Setters store any value without checks, and the date and user
 * stay null until set.
 */
package mobi.selvito.parsemodel;

import java.util.Date;

public class App {
	Date lastUsedDate;
	int startAppCounter;
	User user;
	String totalTimeOnApp;

	public Date getLastUsedDate() {
		return lastUsedDate;
	}

	public void setLastUsedDate(Date lastUsedDate) {
		this.lastUsedDate = lastUsedDate;
	}

	public int getStartAppCounter() {
		return startAppCounter;
	}

	public void setStartAppCounter(int startAppCounter) {
		this.startAppCounter = startAppCounter;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getTotalTimeOnApp() {
		return totalTimeOnApp;
	}

	public void setTotalTimeOnApp(String totalTimeOnApp) {
		this.totalTimeOnApp = totalTimeOnApp;
	}

}
