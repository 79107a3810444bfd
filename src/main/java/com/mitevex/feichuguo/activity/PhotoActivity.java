/*
 * Shows one picture from Bimp.bmp, chosen by the "ID" extra (default 0), and lets the user delete
 * it. Delete removes that index from Bimp.bmp and Bimp.drr, decrements Bimp.max and closes the
 * screen, so screens that read Bimp afterwards see the shorter lists.
 */
package com.mitevex.feichuguo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.util.Bimp;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 查看发表说说时选中的图片（第ID张），可删除
 */
public class PhotoActivity extends BaseActivity {

	@ViewInject(R.id.photo_image)
	ImageView photoImage;
	Button deleteBtn;
	int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deleteBtn = creatInitActionBar("查看图片", this, "删除");
		id = getIntent().getIntExtra("ID", 0);
		photoImage.setImageBitmap(Bimp.bmp.get(id));
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bimp.bmp.remove(id);
				Bimp.drr.remove(id);
				Bimp.max--;
				finish();
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_photo;
	}
}
