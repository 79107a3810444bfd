/*
 * Shows the pictures chosen for a new post as a grid, with one extra cell at the end for adding
 * more. update() starts a background thread that loads each path in Bimp.drr not yet taken, saves
 * a compressed copy through FileUtils, and posts the bitmap to the handler, which adds it to
 * Bimp.bmp and refreshes. All picture state lives in Bimp's static fields, not in the adapter.
 */
package com.mitevex.feichuguo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mitevex.feichuguo.util.Bimp;
import com.mitevex.feichuguo.util.FileUtils;

import java.io.IOException;

/**
 * 发表说说的图片格子：已选图片，最后一格为添加图片
 */
public class GridAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The handler refreshes through this field, so setAdapter must be called before update()
	 * delivers its first bitmap.
	 */
	private GridAdapter adapter;

	/** 图片在后台载入，载入一张就加进Bimp.bmp并刷新 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bimp.bmp.add((Bitmap) msg.obj);
			adapter.notifyDataSetChanged();
		}
	};

	public GridAdapter(Context context) {
		this.context = context;
	}

	public void setAdapter(GridAdapter adapter) {
		this.adapter = adapter;
	}

	/** 载入Bimp.drr里还没载入的图片，压缩图存到FileUtils.SDPATH供上传 */
	public void update() {
		new Thread(new Runnable() {
			public void run() {
				// Bimp.max counts paths already taken and is advanced before loading, so a path
				// whose load throws is skipped rather than retried.
				while (Bimp.max < Bimp.drr.size()) {
					String path = Bimp.drr.get(Bimp.max);
					Bimp.max++;
					try {
						Bitmap bm = Bimp.revitionImageSize(path);
						// The copy is saved under the file name without folder or extension, so
						// "/sdcard/DCIM/a.jpg" is saved as "a"; the path needs a dot after its
						// last slash.
						FileUtils.saveBitmap(bm, path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")));
						// Bitmaps go through the handler so that Bimp.bmp grows and the grid
						// refreshes on the UI thread.
						handler.sendMessage(handler.obtainMessage(1, bm));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	@Override
	public int getCount() {
		// One more than the loaded bitmaps for the add cell; for example, 3 pictures give 4 cells,
		// and the cell at position 3 is the add icon.
		return Bimp.bmp.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			int size = (int) (80 * context.getResources().getDisplayMetrics().density);
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		if (position == Bimp.bmp.size()) {
			image.setImageResource(android.R.drawable.ic_menu_add);
		} else {
			image.setImageBitmap(Bimp.bmp.get(position));
		}
		return image;
	}
}
