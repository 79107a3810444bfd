/*
 * Displays a payment confirmation built entirely from strings passed in the launching intent, with
 * no network calls or state of its own. onCreate sets up a custom action bar, then copies the
 * name, tel, title, money, time, vender and orderNo extras into the matching text views. A missing
 * extra gives null, which leaves that view empty. The back button opens MainActivity on its home
 * target instead of returning to the previous screen.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mitevex.feichuguo.R;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * @Des:支付成功
 */
public class Activity_Order_Done extends BaseActivity {


	@ViewInject(R.id.txt_name)
	TextView txt_name;

	@ViewInject(R.id.txt_tel)
	TextView txt_tel;

	@ViewInject(R.id.txt_title)
	TextView txt_title;

	@ViewInject(R.id.txt_money)
	TextView txt_money;

	@ViewInject(R.id.txt_date)
	TextView txt_date;

	@ViewInject(R.id.txt_vender)
	TextView txt_vender;

	@ViewInject(R.id.txt_orderNo)
	TextView txt_orderNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		creatInitActionBar("支付成功");

		Intent intent = getIntent();

		txt_name.setText(intent.getStringExtra("name"));
		txt_tel.setText(intent.getStringExtra("tel"));
		txt_title.setText( intent.getStringExtra("title"));
		txt_money.setText( intent.getStringExtra("money"));
		txt_date.setText( intent.getStringExtra("time"));
		txt_vender.setText( intent.getStringExtra("vender"));
		txt_orderNo.setText(	intent.getStringExtra("orderNo"));
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_done;
	}

	/**
	 * Builds the action bar from the actionbar_object layout with the default home, up and title
	 * display turned off, so only the custom view shows; the right-hand button is hidden because
	 * this screen has no action for it.
	 */
	private void creatInitActionBar(String title) {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		LayoutInflater inflater = getLayoutInflater();
		View actionbarView = inflater.inflate(R.layout.actionbar_object, null);
		TextView txt_title = (TextView) actionbarView
				.findViewById(R.id.actionbar_title);
		ImageButton btn_back = (ImageButton) actionbarView
				.findViewById(R.id.activitymyorder_back);
		Button btn_right = (Button) actionbarView
				.findViewById(R.id.actionbar_button);

		btn_right.setText("");
		btn_right.setVisibility(View.GONE);

		txt_title.setText(title);

		// 返回时回到首页
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Passes HOME as the serializable "target" extra for MainActivity to read; this
				// activity is not finished here, so it stays in the back stack.
				Intent mainIntent = new Intent(
						Activity_Order_Done.this, MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("target", MainActivity.ViewerState.HOME);
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
			}
		});

		// MATCH_PARENT in both directions lets the custom view fill the whole bar.
		actionBar.setCustomView(actionbarView, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));
	}
}
