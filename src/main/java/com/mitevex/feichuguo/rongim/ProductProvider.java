/*
 * Adds a "产品" plugin to the chat input bar that opens Activity_Indent and turns the order it
 * returns into a rich-content message sent into the current conversation. The returned intent
 * supplies the school, student and fee fields, the current conversation supplies the target id,
 * and the app's shared preferences supply the sender's own name and id.
 */
package com.mitevex.feichuguo.rongim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.activity.Activity_Indent;
import com.mitevex.feichuguo.app.DemoContext;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.message.RichContentMessage;

/**
 * 顾问会话里的“产品”：生成订单后以图文消息发给学生，extra为
 * getPackageDetail:学校名:学校ID:学生类型:性别:学生ID:费用:学生名:顾问名:顾问ID:国家ID:国家名，点击打开确认订单
 */
public class ProductProvider extends InputProvider.ExtendProvider {

	public ProductProvider(RongContext context) {
		super(context);
	}

	@Override
	public Drawable obtainPluginDrawable(Context context) {
		return context.getResources().getDrawable(R.drawable.bg_default_product);
	}

	@Override
	public CharSequence obtainPluginTitle(Context context) {
		return "产品";
	}

	@Override
	public void onPluginClick(View view) {
		// Request code 4 routes the result back to this provider's onActivityResult; a cancelled
		// screen sends nothing.
		startActivityForResult(new Intent(getContext(), Activity_Indent.class), 4);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Only the sender's own myName and myID come from here, each as an empty string when
			// unset.
			SharedPreferences sp = DemoContext.getInstance().getSharedPreferences();
			String school_name = data.getStringExtra("school_name");
			String student_type = data.getStringExtra("student_type");
			String money = data.getStringExtra("money");
			String student_name = data.getStringExtra("student_name");
			RichContentMessage message = RichContentMessage.obtain(school_name,
					"学生：" + student_name + "  类型：" + student_type + "  费用：" + money,
					data.getStringExtra("school_pic"));
			// Fields are colon-joined in a fixed order, so the order here must stay in step with
			// whatever splits the extra; a missing int extra is written as 0, and the student id
			// is the conversation's target id.
			message.setExtra("getPackageDetail:" + school_name + ":" + data.getIntExtra("school_id", 0) + ":"
					+ student_type + ":" + data.getIntExtra("gender", 0) + ":"
					+ getCurrentConversation().getTargetId() + ":" + money + ":" + student_name + ":"
					+ sp.getString("myName", "") + ":" + sp.getString("myID", "") + ":"
					+ data.getIntExtra("nation_id", 0) + ":" + data.getStringExtra("nation_name"));
			// The null arguments pass no push text, push data or send callback, so a failed send
			// is not reported here.
			RongIM.getInstance().getRongIMClient().sendMessage(getCurrentConversation().getConversationType(),
					getCurrentConversation().getTargetId(), message, null, null, null);
		}
	}
}
