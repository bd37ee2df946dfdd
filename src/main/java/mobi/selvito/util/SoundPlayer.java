/*
 * Plays short feedback sounds and spoken-word audio files. The constructor preloads the
 * correct-answer and wrong-answer sounds into a SoundPool, keyed by CORRECT_ANSWER and
 * WRONG_ANSWER. playSound with a path builds a file path under the resources directory and works
 * on a background AsyncTask. It either loads the file into the SoundPool and plays it at a reduced
 * rate once loading completes, or plays it through a MediaPlayer shared by every instance. cleanup
 * releases the pool.
 */
package mobi.selvito.util;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.resources.DeviceResourceOperator;

@SuppressWarnings("deprecation")
public class SoundPlayer {

	private static final float VOLUME = 0.4f;
	private static final float VOLUME_GAME = 0.15f;
	public static int CORRECT_ANSWER = 1;
	public static int WRONG_ANSWER = 2;
	/**
	 * Static, so all instances share one player, and a new file interrupts the previous one
	 * through reset.
	 */
	static MediaPlayer player = new MediaPlayer();
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundsMap;
	private boolean isPlaying;

	/**
	 * Leaves the pool and the map null. Calls that reach them throw inside their try blocks, and
	 * the exception is only printed.
	 */
	public SoundPlayer() {

	}

	private Activity context;
	private AudioManager mgr;


	public SoundPlayer(Activity activity, AudioManager mgr) {
		try {
			// SoundPool(int maxStreams,int streamType, int srcQuality) 
			soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
			soundsMap = new HashMap<Integer, Integer>();
			this.mgr = mgr;
			this.context = activity;

			// The map values are SoundPool sample ids returned by load, which loads
			// asynchronously. Playing before loading finishes can return 0 and make no sound.
			this.soundsMap.put(CORRECT_ANSWER,
					this.soundPool.load(activity, R.raw.correctanswer, 1));
			this.soundsMap.put(WRONG_ANSWER,
					this.soundPool.load(activity, R.raw.wronganswer, 1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * After release the pool is null, so later SoundPool playback throws and the exception is
	 * caught; the instance cannot be used for the pool again.
	 */
	public void cleanup() {
		try {
			// SoundPool#release()
			this.soundPool.release();
			this.soundPool = null;
			this.soundsMap.clear();
			this.mgr.unloadSoundEffects();

		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isSoundOn() {
		return true;
	}

	public void playSound(final int sound, final int speed) {
		if (!isSoundOn()) {
			return;
		}
		
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				try {
					
					// An unknown key yields null. Unboxing it throws a NullPointerException, which
					// is caught and printed.
					Integer soundID = soundsMap.get(sound);

					// (int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate)
					int play = soundPool.play(soundID, VOLUME_GAME, VOLUME_GAME,
							1, 0,
							1.00f);
					System.out.println("playSound " +play);
				} catch (Exception e) {
					e.printStackTrace();

				}

				return null;
			}

			@Override
			protected void onPostExecute(String res) {

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		}.execute("");

	}
	
	/**
	 * Reports only on the shared MediaPlayer, so SoundPool playback is not reflected. Any
	 * exception from the player gives false.
	 */
	public boolean isPlaying() {
		boolean result = false;
		try {
			result = player.isPlaying();
		} catch (Exception e) {

		}
		return result;

	}
	
	
	public void playSound(final String path, final boolean slow) {
		if (!isSoundOn()) {
			return;
		}
		try {
			play(path, slow);
		} catch (Exception e) {
			Log.v("Not found:", path);

			
		}
	}


	private void play(final String text, final boolean slow) {
		if (text != null)
			new AsyncTask<String, String, String>() {
				@Override
				protected String doInBackground(String... params) {
					try {
						isPlaying = true;
						String clean = DeviceResourceOperator.cleanupWindowsFileName(text);
						String path = DeviceResourceOperator.getResourcesFilesPath() + "/"
								+ clean;


						// With slow-down enabled, every file goes through the SoundPool at rate
						// 0.8. Otherwise paths containing /hi/ use the pool at rate 0.95 and all
						// others use the MediaPlayer.
						if (D.getSettings().isAudioSlowDown()) {

							playWithSoundPoolAll(slow,path);
						} else {
							if (isHindi(path)) {
								playWithSoundPool(slow, path);
							} else
								playWithPlayer(clean);
						}
					} catch (Exception e) {
						e.printStackTrace();
						isPlaying = false;
					}
					return null;
				}

				private boolean isHindi(String path) {
					return path.contains("/hi/");
				}

				@Override
				protected void onPostExecute(String res) {
					
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}
			}.execute("");

	}

	/**
	 * Takes the cleaned name and builds the full path again itself. reset returns the shared
	 * player to idle so a new source can be set. prepare is synchronous, which blocks only the
	 * background task that calls it.
	 */
	private void playWithPlayer(String file) {
		player.reset();
		try {
			player.setDataSource(DeviceResourceOperator.getResourcesFilesPath()+ "/" + file);
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
		private void playWithPlayerHindi(String file) {
		player.reset();
		try {
			player.setDataSource(file);
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Setting the listener replaces any earlier one on this pool. The rate from the most recent
	 * call therefore applies to whatever sample finishes loading next, including loads still
	 * pending from earlier calls.
	 */
	private void playWithSoundPoolAll(final boolean slow, String path) {
		final int id = soundPool.load(path, 0);
		soundPool.setOnLoadCompleteListener(new OnLoadCompleteListener() {
			
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				try {
					soundPool.play(sampleId, 1, 1, 50,   0, 0.8f);			
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	/**
	 * Works like playWithSoundPoolAll but plays at rate 0.95, closer to normal speed.
	 */
	private void playWithSoundPool(final boolean slow, String path) {
		final int id = soundPool.load(path, 0);
		soundPool.setOnLoadCompleteListener(new OnLoadCompleteListener() {
			
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				try {
					soundPool.play(sampleId, 1, 1, 50,   0, 0.95f);			
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
}
