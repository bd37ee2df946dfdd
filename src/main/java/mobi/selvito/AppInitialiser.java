/*
 * Prepares app data at startup: it extracts bundled zip assets into device storage, loads packs
 * and the word library, and marks each stage with a boolean flag that isFinished combines. initApp
 * is called from the main activity's background task; every Thread here is invoked with run(), so
 * each step executes in turn on the caller's thread. The flags are set even when a step fails, so
 * isFinished reports that the steps ran, not that they succeeded.
 */
package mobi.selvito;

import android.util.Log;

import java.io.InputStream;

import mobi.selvito.resources.PathUtils;
import mobi.selvito.settings.AssetType;

public class AppInitialiser {

	AbstractMainActivity mainActivity;
	boolean dataCopied;

	boolean LocalitiedLoaded;
	boolean packsLoaded;
	boolean wordLibLoaded;

	private boolean imagesUnzipped;

	private boolean audioUnzipped;

	public AppInitialiser(AbstractMainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public void initApp() {
		// Increase the number of times this app has been loaded.
		D.getSettings().increaseAppLoadedTimes();
		mainActivity.getProgressManager().startApp();

		// If we have no packs yet, don't load the properties files from remote.
		if (!D.getDeviceResourceOperator().exists(PathUtils.getPacksDir())) {
			D.getAppState().setDontLoadPropertiesFilesFromRemote(true);
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Copy the data from the assets if not done yet.
				if (!dataCopied) {
					D.getDeviceResourceOperator().createRootDirectory();
					copyFromProducts();
					copyConfigFromAssets();
					copyAllDataFromAssetsToResources();
				}
				// Set outside the if, so later calls to initApp skip the copy.
				dataCopied = true;
			}
		}).run();

		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!packsLoaded) {
					D.getPacksLoader().load();					
				}
				packsLoaded = true;
			}
		}).run();

		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!wordLibLoaded) {
					D.getAppState().loadWordLib();
				}
				wordLibLoaded = true;
			}
		}).run();
	}

	public void copyFromProducts() {
		unZipProducts();
	}

	public void unZipProducts() {
		showLoadingToast(R.string.load_translations);
		unzipFromAssets("products.zip", "");
	}

	private void showLoadingToast(int id) {
		// Toasts are suppressed while the language popup is on screen.
		if (!mainActivity.isShowingLanguagePrompt()) {
			D.getDialogUtils().showShortToast(id);
		}
	}

	public void copyConfigFromAssets() {
	}

	public void copyAllDataFromAssetsToResources() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!D.getSettings().hasUnZippedResource(AssetType.IMAGES)) {
					Log.d(Constants.TAG, "images.zip start");
					showLoadingToast(R.string.load_images);
					// Settings record the archive only on success, so a failed extraction is
					// retried on the next launch.
					if (unzipFromAssets("images.zip", ""))
						D.getSettings().setUnZippedResource(AssetType.IMAGES);
					Log.d(Constants.TAG, "images.zip end");
				}
				imagesUnzipped = true;
			}
		}).run();

		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!D.getSettings().hasUnZippedResource(AssetType.AUDIO)) {
					Log.d(Constants.TAG, "audio.zip start");
					showLoadingToast(R.string.load_audio);
					if (unzipFromAssets("audio.zip", ""))
						D.getSettings().setUnZippedResource(AssetType.AUDIO);
					Log.d(Constants.TAG, "audio.zip end");
				}
				audioUnzipped = true;
			}
		}).run();
	}

	private boolean unzipFromAssets(String zipFile, String root) {
		try {
			InputStream stream = mainActivity.getAssets().open(zipFile);
			D.getDeviceResourceOperator().unzip(root, stream);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean isFinished() {
		// All five stage flags must be true before the main activity may leave the start screen.
		return packsLoaded && dataCopied && imagesUnzipped && audioUnzipped && wordLibLoaded;
	}
}
