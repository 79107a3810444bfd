/*
 * Lets the user write a short life post with at most one picture and publish it. The chosen
 * picture lives in the shared static Bimp lists, with file paths in drr and bitmaps in bmp, which
 * the grid adapter reads. A picture comes either from the camera through photo and
 * onActivityResult, or from Picture_Activity. Sending with a picture first uploads its JPEG with
 * SendPicture_AsyncTask. Its result arrives on picHandler, which then calls sendContent with the
 * returned picture id. Without a picture, sendContent is called directly. finish clears the Bimp
 * state so the next post starts empty.
 */
package com.mitevex.feichuguo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.GridAdapter;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.overweioer.SelectPicPopupWindow;
import com.mitevex.feichuguo.util.Bimp;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.FileUtils;
import com.mitevex.feichuguo.util.LoadingDialog;
import com.mitevex.feichuguo.util.SendPicture_AsyncTask;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/***
 * 功能：发表说说
 * ***/

public class WriteLife_Activity extends BaseActivity  {

	@ViewInject(R.id.noScrollgridview)
	GridView noScrollgridview;
	@ViewInject(R.id.writelife_edit)
	EditText contentEdit; //说说内容
	/**
	 * Request code that onActivityResult uses to recognise the camera result.
	 */
	private static final int TAKE_PICTURE = 0x000000;// 照相
	/**
	 * Counts pauses, so onResume knows when the screen is coming back from another activity.
	 */
	int time = 0;
	HttpUtils httpUtils;
	LoadingDialog dialog;
	Button sendBtn;
	InputMethodManager mSoftManager;
	SelectPicPopupWindow menuWindow; //选择图片弹出窗口
	GridAdapter adapter;
	/**
	 * Server id of the uploaded picture, filled in by picHandler and sent as photoId.
	 */
	private String pictureId;
 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sendBtn = creatInitActionBar("写生活", this, "发表");
		mSoftManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		dialog = new LoadingDialog(this);
		dialog.setText(R.string.loading_send);
		httpUtils = BitmapHelp.getHttpUtils();
		init();
	}

	public void init() {

		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT)); //透明选择器

		adapter = new GridAdapter(this);
		// Builds the grid from the current Bimp contents before it is attached.
		adapter.update();
		adapter.setAdapter(adapter);
		noScrollgridview.setAdapter(adapter);

		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {

							// The cell just after the last picture is the add-picture cell, so its
							// position equals the picture count.
							if (arg2 == Bimp.bmp.size()) { // 添加图片
								//隐藏输入法
								if (getCurrentFocus() != null) {
									mSoftManager.hideSoftInputFromWindow(WriteLife_Activity.this.getCurrentFocus().getWindowToken(), 0); 
								}
								// With the one-picture limit, the picker opens only when no
								// picture is chosen yet.
								if (Bimp.bmp.size() != 1) {
									menuWindow = new SelectPicPopupWindow(WriteLife_Activity.this, itemsOnClick); //弹出窗口
									menuWindow.showAtLocation(findViewById(R.id.writelife), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //显示窗口
								} else {
									ToastUtils.showShort("最多选取一张图片"); //可选一张
								}

							} else { // 查看大图
								//隐藏输入法
								if (getCurrentFocus() != null) {
									mSoftManager.hideSoftInputFromWindow(WriteLife_Activity.this.getCurrentFocus().getWindowToken(), 0);
								}
								Intent intent = new Intent(WriteLife_Activity.this,PhotoActivity.class);
								// Passes the grid position so the viewer knows which picture to
								// show.
								intent.putExtra("ID", arg2);
								startActivity(intent);
							}
						}
					});

	 //发表说说
   sendBtn.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		if (dialog==null||!dialog.isShowing()) { //加载弹窗显示时不再响应，防止多次提交
		
		if(dialog!=null){
		dialog.show();}
		//图片处理
		List<String> list = new ArrayList<String>();
		for(int i=0;i < Bimp.drr.size(); i++){ 
			// Takes the file name between the last slash and the last dot, for example
			// "/a/b/photo.jpg" gives "photo", and the upload reads SDPATH plus "photo.JPEG".
			String name = Bimp.drr.get(i).substring(Bimp.drr.get(i).lastIndexOf("/") + 1,Bimp.drr.get(i).lastIndexOf("."));
			list.add(FileUtils.SDPATH + name + ".JPEG");
			}
		
		if (Bimp.bmp.size() != 0) { //有图
		// Only the first picture is uploaded. picHandler continues with sendContent once the
		// upload reports success.
		new SendPicture_AsyncTask(list.get(0), picHandler).execute(AppUrl.getRemoteURL("/life.do?action=lifeFileUpload"));
		}else{//无图
		sendContent();
		}
	  }
	  }
    });
	}

	/**
	 * Opens the camera and has it write the photo to a new timestamped .jpg file in a myimage
	 * folder.
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String picture_folder = "";
		// Uses external storage when it is mounted, otherwise the device data directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断存储卡是否可用，存储照片文件
			picture_folder = Environment.getExternalStorageDirectory() + File.separator + "myimage";
		} else { // 存储到内存
			picture_folder = Environment.getDataDirectory() + File.separator + "myimage";
		}
		File file_picture = new File(picture_folder);
		// 检查是否有该路径，创建路径
		if (!file_picture.exists()) {
			file_picture.mkdirs();
		}

		// 创建图片路径
		String imagePath = System.currentTimeMillis() + ".jpg";
		File file = new File(file_picture.getAbsolutePath(), imagePath);
		// 检查是否有该文件，创建文件
		if (!file.exists()) {
			try {
				file.createNewFile(); //创建文件
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Stored in BaseApplication because onActivityResult needs this path after the camera
		// returns.
		BaseApplication.path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); //输入文件到默认相机
		startActivityForResult(openCameraIntent, TAKE_PICTURE); //打开相机拍照
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// Only the first photo is kept, matching the one-picture limit.
			if (Bimp.drr.size() < 1 && resultCode == RESULT_OK) {

				Bimp.drr.add(BaseApplication.path);
			}
			break;
		}
	}

	public String getString(String s) {
		String path = null;
		if (s == null)
			return "";
		for (int i = s.length() - 1; i > 0; i++) {
			s.charAt(i);
		}
		return path;
	}
	
  Handler picHandler = new Handler() {
		// Receives the result of the picture upload: what 0 means failure and what 1 means
		// success, with the picture id in arg1.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.showShort("图片上传失败");
				break;
			case 1:
				// An arg1 of -1 leaves pictureId unchanged, but the post is still sent.
				if (msg.arg1 != -1) // 图片上传成功
				pictureId=msg.arg1+"";
				sendContent();// 调用接口，上传说说内容
				break;
			}
		}

	};

	
	
	/** 发表说说 */
	public void sendContent() {
		
		// Empty text is rejected locally, and the dialog is dismissed so the user can edit and
		// send again.
		if(contentEdit.getText().toString()!=null&&!contentEdit.getText().toString().equals("")){
		String contentString=contentEdit.getText().toString();
				RequestParams params=new RequestParams();
				params.addBodyParameter("content", contentString); //生活正文
				// An id of "0" is treated as no picture, so photoId is left out.
				if(pictureId!=null&&!pictureId.equals("0")){
				params.addBodyParameter("photoId", pictureId);  //生活图片
				}
				// Sends the session cookies so the post is saved for the logged-in account.
				httpUtils.configCookieStore(BaseApplication.cookieStore);
				httpUtils.send(HttpMethod.POST, AppUrl.getRemoteURL("/life.do?action=saveLife"),
						params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								if(responseInfo!=null&&!responseInfo.result.toString().equals("")){
									if (dialog != null) {
										dialog.dismiss();
									}
									boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
									String message = JSONObject.parseObject(responseInfo.result).getString("message");
									if (success) {
										ToastUtils.showShort(message);
										// Cached JPEGs exist only when a picture was chosen, so
										// cleanup runs only then.
										if(Bimp.drr.size()!=0){
						            		FileUtils.deleteDir();//清除缓存数据
										  }
										Intent intent=new Intent();
										intent.putExtra("success", true);
										// Result code 200 and the success extra tell the calling
										// screen a post was published.
										setResult(200,intent); //返回结果给上一界面
										finish();
									}else{
										ToastUtils.showShort(message);
										if(Bimp.drr.size()!=0){
											FileUtils.deleteDir();//清除缓存数据
											// The picture stays chosen: loading it again saves its
											// JPEG anew for the next send.
											Bimp.bmp.clear();
											Bimp.max = 0;
											adapter.update();
										}
									}

								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								if (dialog != null) {
									dialog.dismiss();
								}
								ToastUtils.showShort(R.string.net_wrong);
							}
									} ); 
		}else{
			if (dialog != null) {
				dialog.dismiss();
			}
			ToastUtils.showShort("请说点什么吧");
		}
	}
	

	



	@Override
	protected void onPause() {
		super.onPause();
		// Incremented on every pause, for example when the camera, photo viewer or picture picker
		// opens.
		time++;
	}




	@Override
	protected void onResume() {
		super.onResume();
		// Skips the first resume, since init already filled the grid, and rebuilds it from Bimp
		// after returning from another screen.
		if (time != 0) {
			adapter.update();
		}
	}
	
	/*** 调用照相机或选取图片 ***/
	private OnClickListener itemsOnClick = new OnClickListener() {
		public void onClick(View v) {	
			// The popup is closed before either choice starts another activity.
			menuWindow.dismiss(); //关闭弹窗
			switch (v.getId()) {
			case R.id.btn_take_photo:   // 拍照

				photo();
				menuWindow.dismiss();// 关闭弹窗
				break;
			case R.id.btn_pick_photo:   //  从相册中选择图片
				// Picture_Activity adds its choice to Bimp, and the grid picks it up in onResume.
				Intent intent = new Intent(WriteLife_Activity.this, Picture_Activity.class); 
				startActivity(intent);
				menuWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	
	
	
	@Override
	public void finish() {
		super.finish();
		System.gc();
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
	}
	

	@Override
	public int getLayoutId() {
		return R.layout.activity_writelife;
	}
	
	/** 返回键关闭界面 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Routes Back through finish so the Bimp cleanup runs before the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
