/*
 * Keeps the app's resource files on the device and resolves every relative path against one base
 * directory, "<root>/files". The root is the app's external files directory when external storage
 * is mounted, and its internal files directory otherwise. Both are looked up on each call through
 * the current activity held by D.getAppState(), so that activity must be set before these methods
 * run. Content enters the tree by recursive copy from the APK assets, by unzipping a stream or by
 * writing a stream to a path. It leaves as streams, strings or bitmaps read through
 * getResourceAsInputStream.
 */
package mobi.selvito.resources;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.domain.ResourceItem;
import mobi.selvito.util.Stringer;

public class DeviceResourceOperator implements IResourceLoader {

	public static String getResourcesFilesPath() {
		return getResourcesRootPath() + "/files";
	}

	/**
	 * Logs the storage state and each candidate directory, then returns getExternalFilesDir(null)
	 * when isExternalStorageWritable holds and getFilesDir() otherwise, so the root can move if
	 * the mount state changes between calls.
	 */
	public static String getResourcesRootPath() {
		Context context = D.getAppState().getCurrentActivity();

		String state = Environment.getExternalStorageState();
		Log.d(Constants.TAG, "state:"+state);
		Log.d(Constants.TAG, " Environment.getDataDirectory():"+Environment.getDataDirectory().getAbsolutePath());
		Log.d(Constants.TAG, "Environment.getExternalStorageDirectory():"+Environment.getExternalStorageDirectory().getAbsolutePath());
		Log.d(Constants.TAG, "context.getExternalFilesDir:"+context.getExternalFilesDir(null));
		Log.d(Constants.TAG, "context.getFilesDir:"+context.getFilesDir().getAbsolutePath());
		return isExternalStorageWritable() ? context.getExternalFilesDir(null).getAbsolutePath() :  context.getFilesDir().getAbsolutePath();
	}

	public static boolean isExternalStorageWritable() {
	    String state = Environment.getExternalStorageState();
	    return Environment.MEDIA_MOUNTED.equals(state);
	}

	/**
	 * Unlike isExternalStorageWritable, this also accepts a read-only mount.
	 */
	public boolean isExternalStorageReadable(){
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state) ||
	        Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        return true;
	    }
	    return false;
	}

	public void clearAllAppResources() {
		try {
			File f = new File(getResourcesFilesPath());
			deleteRecursive(f);
		} catch (Exception e) {
		}
	}

	/**
	 * Streams one asset to the same relative path under the files directory in 1024-byte chunks,
	 * creating missing parent directories first; an existing file there is overwritten, and any
	 * failure is only logged.
	 */
	private void copyFileFromAssetsToResources(String filename) {

		try {
			InputStream in = getAssetManager().open(filename);
			String newFileName = getAbsolutePath(filename);
			String parent = new File(newFileName).getParent();
			if(parent!=null && !new File(parent).exists())
			{ new File(parent).mkdirs(); }
			OutputStream out = new FileOutputStream(newFileName);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			in = null;
			out.flush();
			out.close();
			out = null;
		} catch (Exception e) {
			Log.e("tag", e.getMessage());
		}

	}

	/**
	 * Copies nothing when the target already exists, so existing files are never refreshed.
	 * AssetManager.list returns no names for a plain file, so an empty list means copy as a file;
	 * otherwise each child is copied by recursion, e.g. "fonts" holding a.ttf becomes a call for
	 * "fonts/a.ttf".
	 */
	public void copyFileOrDirFromAssetsToResources(String path) {
		try {

			String fullPath = getAbsolutePath(path);
			File dir = new File(fullPath);
			if (!dir.exists()) {
				String strList[] = getAssetManager().list(path);
				if (strList.length == 0) {
					copyFileFromAssetsToResources(path);
				} else {
					if (!dir.exists())
						dir.mkdir();
					for (String file : strList)
						copyFileOrDirFromAssetsToResources(path + "/" + file);
				}
			}
		} catch (IOException ex) {
			Log.e("tag", "I/O Exception", ex);
		}
	}

	private AssetManager getAssetManager() {

		return D.getAppState().getCurrentActivity().getAssets();
	}

	public File createFile(String path) {
		return new File(this.getAbsolutePath(path));
	}

	public void createRootDirectory() {
		Log.d(Constants.TAG, "Resources at "+getResourcesFilesPath());
		File root = new File(getResourcesRootPath());
		root.mkdir();
		File appDir = new File(getResourcesFilesPath());
		appDir.mkdir();
		File nomedia = new File(appDir, ".nomedia");
		try {
			nomedia.createNewFile();
		} catch (IOException e) {
			// do nothing
		}

	}

	/**
	 * Deletes children before their parent because File.delete removes only empty directories.
	 */
	private void deleteRecursive(File fileOrDirectory) {

		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				deleteRecursive(child);
			}

		}
		fileOrDirectory.delete();
	}

	public boolean exists(String path) {
		File f = new File(getAbsolutePath(path));
		return f.exists();
	}

	/**
	 * Any failure, including one from decoding, is logged and rethrown wrapped in a
	 * RuntimeException.
	 */
	public Bitmap loadAsBitMap(ResourceItem path) {

		try {
			InputStream istr = getResourceAsInputStream(path);
			return BitmapFactory.decodeStream(istr);
		} catch (Throwable e) {
			Log.e(Constants.TAG, "problem loading " + path + " with "+ e.getMessage());
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	public File getDir(String path) {
		return new File(this.getAbsolutePath(path));
	}

	/**
	 * Replaces each '?' with "%3F", e.g. "a?b.png" becomes "a%3Fb.png"; the backslashes are needed
	 * because '?' is a regex quantifier.
	 */
	public static String cleanupWindowsFileName(String fileName) {
		return fileName.replaceAll("\\?", "%3F");
	}

	/**
	 * Returns null instead of throwing when the file does not exist, so callers must check; the
	 * '?' replacement is applied before the path is resolved.
	 */
	public InputStream getResourceAsInputStream(ResourceItem item) {

		FileInputStream stream = null;
		try {
			String path = item.getPath();
			path = cleanupWindowsFileName(path);
			File file = new File(getAbsolutePath(path));
			stream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			// do nothing
		}

		return stream;
	}

	/**
	 * Plain concatenation with no normalisation, e.g. "img/a.png" becomes
	 * "<root>/files/img/a.png".
	 */
	public static String getAbsolutePath(String relative) {

		return getResourcesFilesPath() + "/" + relative;

	}

	public String[] list(String path) {
		File file = new File(getAbsolutePath(path));
		return file.list();
	}

	public String loadAsString(ResourceItem path) {

		try {
			InputStream istr = getResourceAsInputStream(path);
			return Stringer.convert(istr).getBuilder().toString();
		} catch (Exception e) {
			throw new RuntimeException(e);

		}
	}

	public File makeDirectory(File dir, String itemId) {

		File result = new File(dir.getPath(), itemId);
		result.mkdir();
		return result;
	}

	public File makeDirectory(String path) {

		File appDir = new File(getAbsolutePath(path));
		appDir.mkdir();

		return appDir;
	}

	/**
	 * Entry names are URL-decoded, then resolved under the target directory, and the loop stops at
	 * the first entry whose canonical path falls outside it. Any failure becomes a
	 * RuntimeException naming the last target file; entries already written stay on disk.
	 */
	public void unzip(String targetPath, InputStream zipInputStream) {
		File targetFile = null;
		try (ZipInputStream zis = new ZipInputStream(zipInputStream)) {
			String dir = getAbsolutePath(targetPath);
			File d = new File(dir);
			d.mkdirs();
			ZipEntry ze = null;

			while ((ze = zis.getNextEntry()) != null) {
				String name = ze.getName();
				name = getDecodedFileName(name);
				targetFile = new File(dir, name);
				if (!isInsideDirectory(d, targetFile)) {
					throw new IOException("Entry outside target directory: " + name);
				}

				if (!ze.isDirectory()) {
					targetFile.getParentFile().mkdirs();
					targetFile.createNewFile();
					try (FileOutputStream fos = new FileOutputStream(targetFile)) {
						int n;
						byte[] buf = new byte[1024];
						// ZipInputStream.read returns -1 at the end of the current entry, not of
						// the archive, so each file receives only its own bytes.
						while ((n = zis.read(buf, 0, 1024)) > -1) {
							fos.write(buf, 0, n);
						}
					}
				} else {
					targetFile.mkdirs();
				}
				zis.closeEntry();
			}

		} catch (Exception e) {
			if (targetFile != null) {
				throw new RuntimeException("Issue with unzipping "
						+ targetFile.getPath() + e.getMessage());
			} else {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Appending the separator keeps a sibling such as "/data/tx" from passing as inside "/data/t";
	 * canonical paths resolve "..", so a name like "../../x" is rejected.
	 */
	private static boolean isInsideDirectory(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
	}

	public static String getDecodedFileName(String file) {
		try {
			return URLDecoder.decode(file, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Creates parent directories and replaces any earlier content, since FileOutputStream
	 * truncates. When the exception message contains "ENOSPC" the user sees a toast and the method
	 * returns normally; every other failure is rethrown wrapped.
	 */
	public void writeFileWithPath(String fileName, InputStream inputSteam) {
		try {
			File file = new File(this.getAbsolutePath(fileName));
			File parent = file.getParentFile();
			if (!parent.exists() && !parent.mkdirs()) {
				throw new IllegalStateException("Couldn't create dir: " + parent);
			}

			if (!file.exists()) {
				file.createNewFile();

			}
			FileOutputStream fos = new FileOutputStream(file);
			int n;
			byte[] buf = new byte[1024];
			while ((n = inputSteam.read(buf, 0, 1024)) > -1) {
				fos.write(buf, 0, n);
			}
			fos.close();
		} catch (Exception e) {
			if(!e.getMessage().contains("ENOSPC"))
			{
				throw new RuntimeException(e);				
			}
			else
			{
				String msg = D.getAppState().getCurrentActivity().getResources().getString(R.string.no_space_on_device);
				D.getDialogUtils().showToast(msg, Toast.LENGTH_LONG);
			}

		}
	}

	public void delete(String path) {
		File f = new File(getAbsolutePath(path));
		deleteRecursive(f);

	}

	/**
	 * Checks only that "<files>/products/<product>" exists, not what it holds.
	 */
	public boolean hasFilesFromProduct(String product) {
		boolean result = false;
		String productDir = getResourcesFilesPath() + "/products/"
				+ product;
		try {

			File file = new File(productDir);
			result = file.exists();
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

}
