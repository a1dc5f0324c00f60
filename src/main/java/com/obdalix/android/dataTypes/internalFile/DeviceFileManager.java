package com.obdalix.android.dataTypes.internalFile;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class DeviceFileManager {

	/**
	 * get free space of external storage in MB
	 * 
	 * @return the free space of external storage
	 */
	public static long getExternalFreeSpaceInMB() {
		long in_mb = 0;
		if (isExternalStorage()) {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
			long bytesAvailable = stat.getBlockSizeLong()
					* stat.getAvailableBlocksLong();
			in_mb = bytesAvailable / (1024 * 1024);
		}
		return in_mb;
	}

	/**
	 * get total space of external storage in MB
	 * 
	 * @return the total space of external storage
	 */
	public static long getExternalTotalSpaceInMB() {
		long in_mb = 0;
		if (isExternalStorage()) {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
			long bytesAvailable = stat.getBlockSizeLong()
					* stat.getBlockCountLong();
			in_mb = bytesAvailable / (1024 * 1024);
		}
		return in_mb;
	}

	/**
	 * get used space of external storage in MB
	 * 
	 * @return the used space of external storage
	 */
	public static long getExternalUsedSpaceInMB() {
		long in_mb = 0;
		if (isExternalStorage()) {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
			long total = stat.getBlockSizeLong() * stat.getBlockCountLong()
					/ (1024 * 1024);
			long free = stat.getBlockSizeLong()
					* stat.getAvailableBlocksLong() / (1024 * 1024);
			in_mb = total - free;
		}
		return in_mb;
	}

	/**
	 * get free space of internal storage in MB
	 * 
	 * @return the free space of internal storage
	 */
	public static long getInternalFreeSpaceInMB() {
		StatFs stat = new StatFs(Environment.getDataDirectory()
				.getAbsolutePath());
		long bytesAvailable = stat.getBlockSizeLong()
				* stat.getAvailableBlocksLong();
		long in_mb = bytesAvailable / (1024 * 1024);
		return in_mb;
	}

	/**
	 * get total space of internal storage in MB
	 * 
	 * @return the total space of internal storage
	 */
	public static long getInternalTotalSpaceInMB() {
		StatFs stat = new StatFs(Environment.getDataDirectory()
				.getAbsolutePath());
		long bytesAvailable = stat.getBlockSizeLong()
				* stat.getBlockCountLong();
		long in_mb = bytesAvailable / (1024 * 1024);
		return in_mb;
	}

	/**
	 * get used space of internal storage in MB
	 * 
	 * @return the used space of internal storage
	 */
	public static long getInternalUsedSpaceInMB() {
		StatFs stat = new StatFs(Environment.getDataDirectory()
				.getAbsolutePath());
		long total = stat.getBlockSizeLong() * stat.getBlockCountLong()
				/ (1024 * 1024);
		long free = stat.getBlockSizeLong() * stat.getAvailableBlocksLong()
				/ (1024 * 1024);
		long in_mb = total - free;
		return in_mb;
	}

	/**
	 * check device has external storage
	 * 
	 * @return true if device has external storage
	 */
	public static boolean isExternalStorage() {

		boolean mExternalStorageAvailable = false;

		// Checks if removable external storage is mounted (read-write or read-only)
		if (Environment.isExternalStorageRemovable()) {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)
					|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				mExternalStorageAvailable = true;
			}
		}

		return mExternalStorageAvailable;

	}

	/**
	 * convert bytes to readable format
	 * 
	 * @param size the size in bytes
	 * @return string of bytes in format with unit
	 */
	public static String readableFileSize(long size) {
		if (size <= 0)
			return "0";
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size
				/ Math.pow(1024, digitGroups))
				+ " " + units[digitGroups];
	}

	/**
	 * save photo file into internal storage if more than 5 MB are free,
	 * otherwise show a message and save nothing
	 *
	 * @param filename the file name
	 * @param photo the file
	 * @param ctx the activity context
	 * @return the saved photo file, or null if there was not enough space or
	 *         the photo could not be saved
	 */
	private File savePhoto(String filename, File photo, Activity ctx) {
		File savedPath = null;

		if (getInternalFreeSpaceInMB() > 5) {
			savedPath = saveToInternalStorage(filename, photo, ctx);
		} else {
			Toast.makeText(ctx,
					"There is no enough space to save image",
					Toast.LENGTH_SHORT).show();
		}

		return savedPath;
	}

	/**
	 * save file in external storage
	 *
	 * @param filename the file name
	 * @param image the image file
	 * @param folderName the folder name to save the image file
	 * @return the saved file, or null if it could not be saved
	 */
	private File saveToExternalStorage(String filename, File image,
			String folderName) {
		byte[] img = null;
		try (InputStream input = new FileInputStream(image)) {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			int nRead;
			byte[] data = new byte[8192];

			while ((nRead = input.read(data, 0, data.length)) != -1) {
				buffer.write(data, 0, nRead);
			}
			buffer.flush();
			img = buffer.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		File directory = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), folderName);
		if (!directory.exists()) {
			directory.mkdirs();
		}

		File dest = new File(directory.getAbsolutePath(), filename);

		try (FileOutputStream outputStream = new FileOutputStream(dest)) {
			outputStream.write(img);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return dest;
	}

	/**
	 * save file into the app's internal files directory
	 *
	 * @param filename the file name
	 * @param image the image file
	 * @param context the activity context
	 * @return the saved file, or null if it could not be saved
	 */
	private File saveToInternalStorage(String filename, File image,
			Activity context) {
		byte[] img = null;
		try (InputStream input = new FileInputStream(image)) {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			int nRead;
			byte[] data = new byte[8192];

			while ((nRead = input.read(data, 0, data.length)) != -1) {
				buffer.write(data, 0, nRead);
			}
			buffer.flush();
			img = buffer.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		try (FileOutputStream outputStream = context.openFileOutput(filename,
				Context.MODE_PRIVATE)) {
			outputStream.write(img);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		String path = context.getFilesDir().getAbsolutePath();
		File file = new File(path, filename);
		return file;
	}

}
