// Stand-in for RongCloud IMKit's CameraInputProvider (a replacement, not the real SDK): the 拍照 plugin takes
// a photo into the cache directory and sends it as an ImageMessage.
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.message.ImageMessage;

public class CameraInputProvider extends InputProvider.ExtendProvider {

	private Uri mPhotoUri;

	public CameraInputProvider(RongContext context) {
		super(context);
	}

	@Override
	public Drawable obtainPluginDrawable(Context context) {
		return context.getResources().getDrawable(android.R.drawable.ic_menu_camera);
	}

	@Override
	public CharSequence obtainPluginTitle(Context context) {
		return "拍照";
	}

	@Override
	public void onPluginClick(View view) {
		mPhotoUri = Uri.fromFile(new File(view.getContext().getCacheDir(), System.currentTimeMillis() + ".jpg"));
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri), 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			RongIM.getInstance().getRongIMClient().sendMessage(getCurrentConversation().getConversationType(),
					getCurrentConversation().getTargetId(), ImageMessage.obtain(mPhotoUri, mPhotoUri), null, null, null);
		}
	}
}
