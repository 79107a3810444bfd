/*
 * Shows certificate pictures full screen in a ViewPager. There is one ImageView for each entry of
 * the list passed in the "image" extra, and the pager starts at the "position" extra. Every view
 * is built in onCreate before the adapter is set, and the inner adapter only attaches and detaches
 * those same views. As a result, the page count always equals the list size.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.bean.Certificate_Result_List;
import com.mitevex.feichuguo.util.MulitPointTouchListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CertificateImageActivity extends BaseActivity {
	@ViewInject(R.id.certificate_image)
	ViewPager imagePager;
	int position;
	ImageLoader imageLoader;
	List<Certificate_Result_List> list;
	List<ImageView> imageViewList = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		creatInitActionBar("证书详情", this, "");
		Intent intent = getIntent();
		// Defaults to the first page when no position was passed.
		position = intent.getIntExtra("position", 0);
		list = (List<Certificate_Result_List>) intent
				.getSerializableExtra("image");
		imageLoader = ImageLoader.getInstance();
		// One page per picture; each picture loads in the background and shows when it arrives.
		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = new ImageView(CertificateImageActivity.this);
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			// Each picture gets its own touch listener instance.
			imageView.setOnTouchListener(new MulitPointTouchListener());
			imageLoader.displayImage(list.get(i).getLink(), imageView, BaseApplication.options);
			imageViewList.add(imageView);
		}
		MyPageAdapter adapter = new MyPageAdapter();
		imagePager.setAdapter(adapter);
		// Called after setAdapter so the requested page exists when the pager jumps to it.
		imagePager.setCurrentItem(position);

	}

	@Override
	public int getLayoutId() {
		return R.layout.certificateimage_activity;
	}

	public class MyPageAdapter extends PagerAdapter {
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view itself is returned as the page key, which is why isViewFromObject can
			// compare by identity.
			container.addView(imageViewList.get(position));
			return imageViewList.get(position);
		}

		@Override
		public int getCount() {
			return imageViewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// Only detaches the view; it stays in imageViewList so instantiateItem can add it
			// again later.
			container.removeView(imageViewList.get(position));
		}
	}
}
