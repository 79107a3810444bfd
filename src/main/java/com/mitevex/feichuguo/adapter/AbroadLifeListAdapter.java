/*
 * Builds each row of the overseas life list and wires its controls: the picture opens
 * AbroadLife_BigPicture, praise posts to the server, and the comment button and row taps signal
 * the page through the handler. Every bind also starts its own request for that life's comments,
 * which fills the row's comments layout when the reply arrives. Praise and comment need a non-null
 * BaseApplication.cookieStore; without it they open LoginActivity. All requests share one
 * HttpUtils instance from BitmapHelp.
 */
package com.mitevex.feichuguo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.activity.AbroadLife_BigPicture;
import com.mitevex.feichuguo.activity.BaseApplication;
import com.mitevex.feichuguo.activity.LoginActivity;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.AbroadLife_CommentsList_Result;
import com.mitevex.feichuguo.bean.AbroadLife_CommentsList_ResultList;
import com.mitevex.feichuguo.bean.AbroadLife_Result_List;
import com.mitevex.feichuguo.overweioer.CircleImageView;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 留学生活列表：每行一条生活（头像、名字、国家、内容、图片、时间）、它的评论，以及点赞和评论按钮。
 * 评论按钮给页面的handler发what 0（arg1为生活ID）打开评论框，点其他地方发what 1关闭评论框。
 */
public class AbroadLifeListAdapter extends Meadapter<AbroadLife_Result_List> {

	private Handler handler;
	private BitmapUtils bitmapUtils;
	/**
	 * Shared HTTP client; it is given the current cookie store before each send, so requests carry
	 * the login.
	 */
	private HttpUtils httpUtils = BitmapHelp.getHttpUtils();

	public AbroadLifeListAdapter(List<AbroadLife_Result_List> list, Context context, Handler handler) {
		super(list, context);
		this.handler = handler;
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
	}

	@Override
	public View CreatView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a new row is inflated and its views looked up once, then the holder
		// is kept in the tag and reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.abroadlife_item, null);
			holder = new ViewHolder();
			holder.head = (CircleImageView) convertView.findViewById(R.id.abroadlife_head);
			holder.name = (TextView) convertView.findViewById(R.id.abroadlife_name);
			holder.nation = (TextView) convertView.findViewById(R.id.abroadlife_nation);
			holder.content = (TextView) convertView.findViewById(R.id.abroadlife_content);
			holder.picture = (ImageView) convertView.findViewById(R.id.abroadlife_picture);
			holder.time = (TextView) convertView.findViewById(R.id.abroadlife_time);
			holder.praise = (TextView) convertView.findViewById(R.id.abroadlife_praise);
			holder.comment = (TextView) convertView.findViewById(R.id.abroadlife_comment);
			holder.comments = (LinearLayout) convertView.findViewById(R.id.abroadlife_comments);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AbroadLife_Result_List life = list.get(position);
		// These defaults are set on the shared bitmapUtils, so they also apply to the picture
		// displayed further down.
		bitmapUtils.configDefaultLoadingImage(R.drawable.student_phont);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.student_phont);
		bitmapUtils.display(holder.head, life.getUserPath());
		holder.name.setText(life.getRealName());
		holder.nation.setText(life.getNationName());
		holder.content.setText(life.getContent());
		holder.time.setText(life.getCTime());
		// isGood is kept as a string; only exactly "true" counts as praised, and any other value,
		// null included, shows the plain label.
		holder.praise.setText("true".equals(life.getIsGood()) ? "已赞" : "赞");
		// 没有图片的生活不显示图片，点图片看大图
		if (TextUtils.isEmpty(life.getPicPath())) {
			holder.picture.setVisibility(View.GONE);
		} else {
			holder.picture.setVisibility(View.VISIBLE);
			bitmapUtils.display(holder.picture, life.getPicPath());
		}
		// Listeners are set on every bind, not only on creation, so a recycled row acts on the
		// life now at this position rather than the one it first showed.
		holder.picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AbroadLife_BigPicture.class);
				intent.putExtra("image", life.getPicPath());
				context.startActivity(intent);
			}
		});
		holder.praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null cookie store is taken as not logged in.
				if (BaseApplication.cookieStore != null) {
					praise(life);
				} else {
					context.startActivity(new Intent(context, LoginActivity.class));
				}
			}
		});
		holder.comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BaseApplication.cookieStore != null) {
					// arg1 carries the life id; arg2 is unused and set to 0.
					Message.obtain(handler, 0, life.getId(), 0).sendToTarget();
				} else {
					context.startActivity(new Intent(context, LoginActivity.class));
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message.obtain(handler, 1).sendToTarget();
			}
		});
		// Comments are fetched again on every bind, including each time the row scrolls back into
		// view.
		loadComments(holder.comments, life.getId());
		return convertView;
	}

	// 点赞或取消点赞，成功后切换显示
	private void praise(final AbroadLife_Result_List life) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("lifeId", life.getId() + "");
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL(AppUrl.AbroadLife_Praise), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result == null || "".equals(responseInfo.result)) {
					return;
				}
				// Only a reply with success true flips isGood locally ("true" becomes "false",
				// anything else becomes "true") and redraws the list; success false shows the
				// server's message, and an empty or null body changes nothing.
				if (JSONObject.parseObject(responseInfo.result).getBooleanValue("success")) {
					life.setIsGood("true".equals(life.getIsGood()) ? "false" : "true");
					notifyDataSetChanged();
				} else {
					ToastUtils.showShort(JSONObject.parseObject(responseInfo.result).getString("message"));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showShort(R.string.net_wrong);
			}
		});
	}

	// 加载一条生活的评论；行被复用时只填仍属于这条生活的行
	private void loadComments(final LinearLayout layout, final int lifeId) {
		// The tag lets the callback drop replies for a row that has since been rebound; for
		// example, a row that asked for life 5 and was then reused for life 9 ignores the life 5
		// reply, because its tag is now 9.
		layout.setTag(lifeId);
		// Clearing first stops a recycled row from showing the previous life's comments while the
		// new ones load.
		layout.removeAllViews();
		RequestParams params = new RequestParams();
		params.addBodyParameter("lifeId", lifeId + "");
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL(AppUrl.AbroadLife_CommentsList), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result == null || "".equals(responseInfo.result) || !layout.getTag().equals(lifeId)) {
					return;
				}
				JSONObject json = JSONObject.parseObject(responseInfo.result);
				if (json.getBooleanValue("success")) {
					// Cleared again when the reply arrives, so two replies for the same life, from
					// the row being bound twice, do not stack their comments.
					layout.removeAllViews();
					AbroadLife_CommentsList_Result result = json.getObject("result", AbroadLife_CommentsList_Result.class);
					for (AbroadLife_CommentsList_ResultList comment : result.getList()) {
						TextView textView = new TextView(context);
						// Each comment becomes one plain TextView: the name, a full-width colon,
						// then the text.
						textView.setText(comment.getRealName() + "：" + comment.getContent());
						layout.addView(textView);
					}
				}
			}

			// A failed request is ignored and leaves the comments area empty.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * Caches the row's views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		CircleImageView head;
		TextView name;
		TextView nation;
		TextView content;
		ImageView picture;
		TextView time;
		TextView praise;
		TextView comment;
		LinearLayout comments;
	}
}
