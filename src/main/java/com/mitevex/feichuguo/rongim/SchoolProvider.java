package com.mitevex.feichuguo.rongim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.activity.MySchoolByRongIM;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.message.RichContentMessage;

/**
 * 顾问会话里的“学校”：选一所我的院校，以图文消息发给对方，
 * extra为 getSchoolDetail:英文名:学校ID:学校名，点击打开院校详情
 */
public class SchoolProvider extends InputProvider.ExtendProvider {

	public SchoolProvider(RongContext context) {
		super(context);
	}

	@Override
	public Drawable obtainPluginDrawable(Context context) {
		return context.getResources().getDrawable(R.drawable.schooldefault);
	}

	@Override
	public CharSequence obtainPluginTitle(Context context) {
		return "学校";
	}

	@Override
	public void onPluginClick(View view) {
		// Request code 3 makes the picked school come back to onActivityResult below.
		startActivityForResult(new Intent(getContext(), MySchoolByRongIM.class), 3);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			String school_name = data.getStringExtra("school_name");
			RichContentMessage message = RichContentMessage.obtain(school_name,
					data.getStringExtra("school_order"), data.getStringExtra("school_pic"));
			// Unlike ProductProvider, the school id is read as a string extra; a missing string
			// extra is written as "null", because Java string concatenation renders null that way.
			message.setExtra("getSchoolDetail:" + data.getStringExtra("school_name_en") + ":"
					+ data.getStringExtra("school_id") + ":" + school_name);
			RongIM.getInstance().getRongIMClient().sendMessage(getCurrentConversation().getConversationType(),
					getCurrentConversation().getTargetId(), message, null, null, null);
		}
	}
}
