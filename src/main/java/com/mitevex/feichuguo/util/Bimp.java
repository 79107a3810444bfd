/*
 * Shares the selected pictures through static lists that any screen can reach, and downsamples a
 * picture file before it is loaded.
 */
package com.mitevex.feichuguo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表说说时选中的图片：drr为图片路径，bmp为已载入的缩略图，max为已载入的张数
 */
public class Bimp {

	public static int max = 0;
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static List<String> drr = new ArrayList<String>();

	/** 按比例缩小图片，长宽都不超过1000像素 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int i = 0;
		// The smallest shift that brings both sides to 1000 or less: a 3000×2000 picture gives
		// 1500×1000 at i=1, which is still too wide, and 750×500 at i=2, so i=2.
		while ((options.outWidth >> i) > 1000 || (options.outHeight >> i) > 1000) {
			i++;
		}
		// A power of two: 2^2 = 4 decodes the example at 750×500; an unreadable file reports no
		// size above 1000, stays at 1, and then fails below.
		options.inSampleSize = (int) Math.pow(2.0D, i);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("无法读取图片 " + path);
		}
		return bitmap;
	}
}
