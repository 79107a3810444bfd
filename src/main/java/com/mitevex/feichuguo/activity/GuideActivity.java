/*
 * Shows a three-page image pager with a row of dot indicators on the first launch, and a stored
 * flag sends later launches to WelcomActivity instead. onCreate records the flag and inflates the
 * layout. It then builds the pages and listeners in showViewPage, before initPoint fills the dot
 * array that the page-change listener reads. Tapping the third page opens MainActivity and closes
 * this screen.
 */
package com.mitevex.feichuguo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.GuideAdapter;
import com.mitevex.feichuguo.overweioer.AutoScrollViewPager;

import java.util.ArrayList;

/**
 * 引导页
 */
public class GuideActivity extends Activity {

	private AutoScrollViewPager guideAutos;
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	private ArrayList<ImageView> imageViewsDot = new ArrayList<ImageView>();
	/**
	 * Page images in display order; showViewPage reads exactly the first three entries.
	 */
	private int[] im = { R.drawable.guide_1, R.drawable.guide_2,
			R.drawable.guide_3 };
	private GuideAdapter guideAdapter;

	private ImageView[] icon;
	private LinearLayout dotLayout;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 读取并记录是否已显示过引导页
		sharedPreferences = getSharedPreferences("guide", MODE_PRIVATE);
		// This reads false only when the flag has never been written, so the first launch shows
		// the guide. The flag is set to true right away, so every later launch takes the redirect
		// branch.
		boolean isFirst = sharedPreferences.getBoolean("fist", false);
		editor = sharedPreferences.edit();
		editor.putBoolean("fist", true);
		editor.commit();

		if (isFirst) {

			Intent intent = new Intent(GuideActivity.this, WelcomActivity.class);
			startActivity(intent);
			// finish() does not end onCreate, so the layout and pager setup below still runs
			// before the activity closes.
			finish();

		}
		setContentView(R.layout.activity_guide);

		guideAutos = (AutoScrollViewPager) findViewById(R.id.guide);
		dotLayout = (LinearLayout) findViewById(R.id.container_dot);

		showViewPage();
		initPoint(3);

	}

	/**
	 * viewPager提供参数
	 */
	private void showViewPage() {
		// The count of 3 has to match the length of im and the dot row built by initPoint(3),
		// since the listener indexes icon by page position.
		for (int i = 0; i < 3; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(im[i]);
			imageViews.add(imageView);

			// 设置点点
			ImageView imageViewDot = new ImageView(this);
			imageViewDot.setPadding(10, 10, 10, 10);
			imageViewDot.setImageResource(R.drawable.point_2);
			imageViewsDot.add(imageViewDot);
		}
		imageViewsDot.get(0).setImageResource(R.drawable.point_1);
		guideAdapter = new GuideAdapter(imageViews);

		guideAutos.setAdapter(guideAdapter);

		startViewPage();
		initChang();
		scrollViewPager(imageViews);
	}

	/**
	 * 启动viewPager循环
	 */
	private void startViewPage() {
		guideAutos.setCycle(true);
	}

	/**
	 * 黑点
	 * 
	 * @param t
	 */
	private void initPoint(int t) {

		// One dot per pager position; point_1 marks the current page and point_2 the others,
		// starting with position 0 as current.
		icon = new ImageView[t];
		for (int i = 0; i < t; i++) {
			icon[i] = new ImageView(this);
			icon[i].setImageResource(R.drawable.point_2);
			icon[i].setPadding(10, 0, 10, 0);
			icon[i].setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			icon[i].setMaxHeight(20);
			icon[i].setAdjustViewBounds(true);
			dotLayout.addView(icon[i]);

		}

		icon[0].setImageResource(R.drawable.point_1);
	}

	
	private void initChang() {
		guideAutos.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Resets every dot, then highlights the selected one, so icon must hold at least
				// position+1 entries. It is filled by initPoint, which onCreate calls after this
				// listener is registered.
				for (int i = 0; i < icon.length; i++) {
					icon[i].setImageResource(R.drawable.point_2);

				}
				icon[position].setImageResource(R.drawable.point_1);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
	}

	/**
	 * 最后一页点击进入主页
	 * 
	 * @param imageViews
	 */
	private void scrollViewPager(final ArrayList<ImageView> imageViews) {
		for (int i = 0; i < imageViews.size(); i++) {
			// Only the page at index 2, the last of the three, gets a click handler.
			if (i == 2) {
				imageViews.get(i).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(GuideActivity.this,
								MainActivity.class);
						startActivity(intent);
						finish();
					}
				});
			}
		}
	}

}
