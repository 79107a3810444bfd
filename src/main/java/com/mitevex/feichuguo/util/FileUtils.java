/*
 * Saves compressed pictures as JPEG files in one folder on external storage and deletes that
 * folder's files afterwards.
 */
package com.mitevex.feichuguo.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缓存目录：保存压缩后的图片，发表后清除
 */
public class FileUtils {

	public static String SDPATH = Environment.getExternalStorageDirectory() + "/formats/";

	/** 保存为 SDPATH + picName + ".JPEG" */
	public static void saveBitmap(Bitmap bm, String picName) {
		try {
			// Creates the folder on first use, so that opening the output stream does not fail.
			new File(SDPATH).mkdirs();
			FileOutputStream out = new FileOutputStream(new File(SDPATH, picName + ".JPEG"));
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 删除缓存目录里的图片 */
	public static void deleteDir() {
		File dir = new File(SDPATH);
		// listFiles returns null when the folder is missing, so there is nothing to delete.
		if (dir.listFiles() == null) {
			return;
		}
		for (File file : dir.listFiles()) {
			file.delete();
		}
		// Removes the folder only once it is empty.
		dir.delete();
	}
}
