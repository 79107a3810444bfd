/*
 * Shows one product fetched by the "productId" extra and lets a logged-in user toggle it as a
 * favorite or place an order. Every request goes through send, which posts to AppUrl with the
 * login cookies. getDetail fills the views and also stores the product type and vendor id that the
 * voucher picker needs. Ordering runs confirmOrder, a dialog with a server tip page and an
 * optional voucher, and then createOrder on confirm, which opens Activity_Order_Detail for the new
 * order.
 */
package com.mitevex.feichuguo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.OrderInfoBean;
import com.mitevex.feichuguo.bean.ProductDetailBean;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.LoadingDialog;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 商品详情：显示商品，收藏，确认后下单
 */
public class ProductDetailActivity extends BaseActivity {

	@ViewInject(R.id.iv_product_img)
	ImageView iv_product_img;
	@ViewInject(R.id.txt_product_title)
	TextView txt_product_title;
	@ViewInject(R.id.txt_product_price)
	TextView txt_product_price;
	@ViewInject(R.id.txt_vender)
	TextView txt_vender;
	@ViewInject(R.id.txt_product_content)
	TextView txt_product_content;
	@ViewInject(R.id.btn_favorite)
	Button btn_favorite;

	/**
	 * Stays 0 when the extra is missing, and that 0 is then sent as the productId in every
	 * request.
	 */
	private long mProductId = 0;
	/** 商品类型和商家，选代金券用 */
	private String mProductType;
	/**
	 * Set only when getDetail succeeds. Before that, a voucher search gets a null type and vendor
	 * 0.
	 */
	private long mVenderId;
	/** 选中的代金券，没选为 null */
	private String mRedpacketId;
	/**
	 * Points at the voucher text in the most recent confirm dialog, so onActivityResult can write
	 * the chosen amount into it.
	 */
	private TextView txt_redpacket;
	private static final int REQUEST_REDPACKET = 1;
	/** 是否已收藏 */
	private boolean isInterest = false;
	LoadingDialog dialog;

	@Override
	public int getLayoutId() {
		return R.layout.activity_product_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		creatInitActionBar("商品详情", this, "");
		mProductId = getIntent().getLongExtra("productId", 0);
		dialog = new LoadingDialog(this);
		dialog.setText(R.string.loading);
		getDetail();
	}

	/**
	 * 获取商品详情
	 */
	private void getDetail() {
		dialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("productId", mProductId + "");
		send(AppUrl.GET_PRODUCT_DETAIL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				JSONObject json = JSONObject.parseObject(responseInfo.result);
				if (json.getBooleanValue("success")) {
					ProductDetailBean bean = json.getObject("result", ProductDetailBean.class);
					txt_product_title.setText(bean.getTitle());
					txt_product_price.setText("¥" + bean.getDiscount());
					txt_vender.setText("服务商家：" + bean.getVenderName());
					txt_product_content.setText(bean.getContent());
					BitmapHelp.getBitmapUtils(ProductDetailActivity.this).display(iv_product_img, bean.getPicPath());
					isInterest = bean.getIsInterest();
					mProductType = bean.getType();
					mVenderId = bean.getVenderId();
					btn_favorite.setText(isInterest ? "已收藏" : "收藏");
				} else {
					ToastUtils.showShort(json.getString("message"));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.showShort(R.string.net_wrong);
			}
		});
	}

	@OnClick(value = { R.id.btn_favorite, R.id.btn_order })
	public void layoutClick(View v) {
		// 收藏和下单都要先登录
		if (BaseApplication.cookieStore == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("登录", 10);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
			return;
		}
		switch (v.getId()) {
		case R.id.btn_favorite:
			favorite();
			break;
		case R.id.btn_order:
			confirmOrder();
			break;
		}
	}

	/**
	 * 收藏或取消收藏
	 */
	private void favorite() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("productId", mProductId + "");
		send(AppUrl.FAVORITE_PRODUCT, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject json = JSONObject.parseObject(responseInfo.result);
				if (json.getBooleanValue("success")) {
					// The local flag flips only on success, while the server's message is shown as
					// a toast in both cases.
					isInterest = !isInterest;
					btn_favorite.setText(isInterest ? "已收藏" : "收藏");
				}
				ToastUtils.showShort(json.getString("message"));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showShort(R.string.net_wrong);
			}
		});
	}

	/**
	 * 确认订单：显示服务器的下单提示页，可选代金券，确定后创建订单
	 */
	private void confirmOrder() {
		View view = View.inflate(this, R.layout.dialog_confirm_order, null);
		WebView tipView = (WebView) view.findViewById(R.id.web_order_tip);
		// The product id is appended as a further query parameter to the tip page address from
		// AppUrl.
		tipView.loadUrl(AppUrl.getRemoteURL(AppUrl.GET_ORDER_CONFIRM_TIP) + "&productId=" + mProductId);
		// Cleared each time the dialog opens, so a voucher picked for an earlier dialog is not
		// sent with this order.
		mRedpacketId = null;
		txt_redpacket = (TextView) view.findViewById(R.id.txt_redpacket);
		txt_redpacket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 1, the product type and the vendor id go to ActivityProductLuckyMoney. Its
				// answer comes back through onActivityResult under REQUEST_REDPACKET.
				Intent intent = new Intent(ProductDetailActivity.this, ActivityProductLuckyMoney.class);
				intent.putExtra("type", 1);
				intent.putExtra("productType", mProductType);
				intent.putExtra("venderId", mVenderId);
				startActivityForResult(intent, REQUEST_REDPACKET);
			}
		});
		new AlertDialog.Builder(this).setTitle("确认订单").setView(view)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						createOrder();
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * 创建订单，成功后打开订单详情
	 */
	private void createOrder() {
		dialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("productId", mProductId + "");
		// Without a chosen voucher, the redpacketId field is left out of the request entirely.
		if (mRedpacketId != null) {
			params.addBodyParameter("redpacketId", mRedpacketId);
		}
		send(AppUrl.CREATE_ORDER, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				JSONObject json = JSONObject.parseObject(responseInfo.result);
				if (json.getBooleanValue("success")) {
					OrderInfoBean order = json.getObject("result", OrderInfoBean.class);
					Intent intent = new Intent(ProductDetailActivity.this, Activity_Order_Detail.class);
					// The new order's id from the result goes to Activity_Order_Detail as
					// "orderId", and this screen stays open beneath it.
					intent.putExtra("orderId", order.getId());
					startActivity(intent);
				} else {
					ToastUtils.showShort(json.getString("message"));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.showShort(R.string.net_wrong);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and cancelled pickers leave the voucher unchanged. On RESULT_OK both
		// the redpacketId and the money text come from the returned intent.
		if (requestCode == REQUEST_REDPACKET && resultCode == RESULT_OK) {
			mRedpacketId = data.getStringExtra("redpacketId");
			txt_redpacket.setText("代金券：¥" + data.getStringExtra("money"));
		}
	}

	/**
	 * The shared HttpUtils gets the current cookie store on every call, so a login made after this
	 * screen opened is used by later requests.
	 */
	private void send(String url, RequestParams params, RequestCallBack<String> callBack) {
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL(url), params, callBack);
	}
}
