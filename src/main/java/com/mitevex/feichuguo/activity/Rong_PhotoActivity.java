/*
 * Shows one image from a chat message, taking the full photo and thumbnail URIs from the launching
 * intent's "photo" and "thumbnail" extras and putting both into the same view.
 */
package com.mitevex.feichuguo.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.mitevex.feichuguo.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看会话里的图片消息：先显示缩略图，再载入原图
 */
public class Rong_PhotoActivity extends BaseActivity {

	@ViewInject(R.id.rong_photo_image)
	ImageView photoImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		creatInitActionBar("查看图片", this, "");
		Uri photo = getIntent().getParcelableExtra("photo");
		Uri thumbnail = getIntent().getParcelableExtra("thumbnail");
		// The thumbnail is set at once so something shows while the full photo loads; either extra
		// may be missing and is then skipped.
		if (thumbnail != null) {
			photoImage.setImageURI(thumbnail);
		}
		if (photo != null) {
			// The full photo goes into the same view, so it replaces the thumbnail once it has
			// loaded.
			ImageLoader.getInstance().displayImage(photo.toString(), photoImage);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.rong_photo;
	}
}
