// Stand-in for RongCloud IMKit's ImageInputProvider (a replacement, not the real SDK): the 图片 plugin picks
// an image and sends it as an ImageMessage.
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.message.ImageMessage;

public class ImageInputProvider extends InputProvider.ExtendProvider {

	public ImageInputProvider(RongContext context) {
		super(context);
	}

	@Override
	public Drawable obtainPluginDrawable(Context context) {
		return context.getResources().getDrawable(android.R.drawable.ic_menu_gallery);
	}

	@Override
	public CharSequence obtainPluginTitle(Context context) {
		return "图片";
	}

	@Override
	public void onPluginClick(View view) {
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			RongIM.getInstance().getRongIMClient().sendMessage(getCurrentConversation().getConversationType(),
					getCurrentConversation().getTargetId(), ImageMessage.obtain(data.getData(), data.getData()), null, null, null);
		}
	}
}
