/*
 * Lists every image path from the device's MediaStore, newest first, in a grid where the user can
 * tick pictures. The selection limit counts both the paths already in Bimp.drr and the ticks on
 * this screen. The Done button appends the ticked paths to Bimp.drr and closes; the back button
 * closes without adding anything.
 */
package com.mitevex.feichuguo.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.Meadapter;
import com.mitevex.feichuguo.bean.ImageItem;
import com.mitevex.feichuguo.util.Bimp;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选择图片：选中的路径加进Bimp.drr，最多一张
 */
public class Picture_Activity extends BaseActivity {

	@ViewInject(R.id.picture_grid)
	GridView pictureGrid;
	Button doneBtn;
	List<ImageItem> imageList = new ArrayList<ImageItem>();
	PictureAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doneBtn = creatInitActionBar("相册", this, "完成");
		loadImages();
		adapter = new PictureAdapter(imageList, this);
		pictureGrid.setAdapter(adapter);
		pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = imageList.get(position);
				// Unticking is always allowed, but ticking is refused once drr plus the ticks here
				// reach 1. For example, with drr empty and nothing ticked the sum is 0 and the
				// tick goes through. With one path already in drr the sum is 1 and every new tick
				// is refused.
				if (!item.isSelected && Bimp.drr.size() + selectedCount() >= 1) {
					ToastUtils.showShort("最多选取一张图片");
					return;
				}
				item.isSelected = !item.isSelected;
				adapter.notifyDataSetChanged();
			}
		});
		doneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (ImageItem item : imageList) {
					if (item.isSelected) {
						Bimp.drr.add(item.imagePath);
					}
				}
				finish();
			}
		});
	}

	/** 手机里的图片，新的在前 */
	private void loadImages() {
		// Only the DATA column is requested, so cursor column 0 is the file path. A null cursor
		// leaves the grid empty.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			item.imagePath = cursor.getString(0);
			imageList.add(item);
		}
		cursor.close();
	}

	/**
	 * Walks the whole image list on each tap, so its cost grows with the number of images.
	 */
	private int selectedCount() {
		int count = 0;
		for (ImageItem item : imageList) {
			if (item.isSelected) {
				count++;
			}
		}
		return count;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_picture;
	}

	class PictureAdapter extends Meadapter<ImageItem> {
		private BitmapUtils bitmapUtils;

		public PictureAdapter(List<ImageItem> list, Context context) {
			super(list, context);
			bitmapUtils = BitmapHelp.getBitmapUtils(context);
		}

		@Override
		public View CreatView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_picture, null);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.picture_item_image);
			ImageView check = (ImageView) convertView.findViewById(R.id.picture_item_check);
			bitmapUtils.display(image, "file://" + list.get(position).imagePath);
			check.setVisibility(list.get(position).isSelected ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
