package mobi.selvito.ui;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mobi.selvito.D;
import mobi.selvito.util.SoundPlayer;

/**
 * Sound player enabling delayed playback and running a callback upon playing.
 */
public class QueuedSoundPlayer {

	protected SoundPlayer player;
	/**
	 * Static, so cancelAnyQueueSounds cancels sounds queued by every instance, not just this one.
	 */
	private static List<Timer> timers = new ArrayList<>();
 
	public QueuedSoundPlayer(Activity activity) {
		player = new SoundPlayer(activity, (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
	}

	/**
	 * After this call player is null. Delayed sounds check for that, but playNow, isPlaying and
	 * playSound(int, int) do not.
	 */
	public void cleanup() {
		player.cleanup();
		player = null;
	}

	/**
	 * Play a sound after a possible delay. High level wrapper
	 * @param path path of sounds
	 * @param delay delay in milliseconds, 0 plays at once
	 * @param atPlay runnable run after sound starts playing
	 * @param replayIfBusy passed on to the delayed call
	 * @param replaydelay passed on to the delayed call
	 * @param slow whether to play slowly
	 */
	public void playSound(final String path, int delay, final Runnable atPlay, final boolean replayIfBusy, final int replaydelay, final boolean slow) {
		if(D.getSettings().isAudio()) {
			if(delay == 0){ //play now
				playNow(path, atPlay, slow);
			}else{
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Cancelling ends this Timer's thread once it has fired. The timer stays
						// in timers until cancelAnyQueueSounds.
						timer.cancel();
						if (player != null) {
							// Calling again with a delay of 0 re-checks the audio setting when the
							// sound fires. It runs on the Timer thread, not the UI thread, and so
							// does atPlay.
							playSound(path, 0, atPlay, replayIfBusy, replaydelay, slow);
						}
					}
				}, delay);
				timers.add(timer);
			}
		}
	}

	public void playNow(final String path, final Runnable atPlay,final boolean slow) {
		if(D.getSettings().isAudio()) {
			player.playSound(path, slow);

			if(atPlay != null){
				// Runs right after the play call returns, not when the sound ends.
				atPlay.run();
			}
		}

	}
	public void cancelAnyQueueSounds(){
		for (Timer timer : timers) {
			timer.cancel();
		}
		timers.clear();
	}

	public boolean isPlaying(){
		return player.isPlaying();
	}

	public void playSound(int id, int volumeAdjust) {
		if(D.getSettings().isAudio()) {
			player.playSound(id, volumeAdjust);
		}
	}

	 
}
