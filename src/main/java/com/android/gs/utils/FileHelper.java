package com.android.gs.utils;

import android.os.Environment;

import java.io.File;

public class FileHelper {

	/**
	 * The SDK's folder on external storage, or "" when no storage is mounted.
	 */
	public static String getAppPath() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return "";
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "GS";
	}
}
