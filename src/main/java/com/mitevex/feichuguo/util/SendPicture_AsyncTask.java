/*
 * Uploads a picture file on a background thread as a multipart form built by hand, then reports
 * the result to the caller's Handler on the UI thread. The URL is the first argument passed to
 * execute; the file path and the Handler are given to the constructor.
 */
package com.mitevex.feichuguo.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.activity.BaseApplication;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * 上传一张图片（表单字段 file），结果交给handler：what 1 成功，arg1 为图片id；what 0 失败
 */
public class SendPicture_AsyncTask extends AsyncTask<String, Void, String> {

	private static final String BOUNDARY = "----FlyPictureBoundary";
	private String path;
	private Handler handler;

	public SendPicture_AsyncTask(String path, Handler handler) {
		this.path = path;
		this.handler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			File file = new File(path);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// Part header for the file field, with each line ended by CRLF and a blank line before
			// the raw JPEG bytes; the whole file is held in memory.
			body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			FileInputStream in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			in.close();
			// The closing delimiter is the boundary with two trailing dashes, after the CRLF that
			// ends the file data.
			body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));

			HttpPost post = new HttpPost(params[0]);
			ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
			entity.setContentType("multipart/form-data; boundary=" + BOUNDARY);
			post.setEntity(entity);
			DefaultHttpClient client = new DefaultHttpClient();
			// Uses the app's shared cookie store, so the upload is sent with the login session.
			client.setCookieStore(BaseApplication.cookieStore);
			HttpResponse response = client.execute(post);
			// A status other than 200 returns null, just like an exception does, and becomes what
			// 0.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		Message msg = handler.obtainMessage();
		// The reply is parsed once to read success, and again to read photoId.
		if (result != null && JSONObject.parseObject(result).getBooleanValue("success")) {
			msg.what = 1;
			msg.arg1 = JSONObject.parseObject(result).getIntValue("photoId");
		} else {
			msg.what = 0;
		}
		handler.sendMessage(msg);
	}
}
