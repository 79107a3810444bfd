/*
 * Shows one order fetched from the server by the id passed in the launching intent, and lets the
 * user act on it according to order type and the app-wide member role. onCreate wires the
 * action-bar chat button and the refund icon, then calls getData. The getData callback fills every
 * view and stores the product id, adviser id, student id and order type in fields that the click
 * handlers read later. layoutClick sends taps to product detail, progress screens or feedback, or
 * calls update, which posts a step change and marks the order done on success. onResume reruns
 * getData once when another screen has set the shared request tag.
 */
package com.mitevex.feichuguo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.OrderDetailResult;
import com.mitevex.feichuguo.bean.OrderInfoBean;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.Constants;
import com.mitevex.feichuguo.util.LoadingDialog;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * @Des:订单详情
 */
public class Activity_Order_Detail extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.txt_orderNo)
	TextView txt_orderNo;

	@ViewInject(R.id.txt_orderState)
	TextView txt_orderState;

	@ViewInject(R.id.iv_product_img)
	ImageView iv_product_img;

	@ViewInject(R.id.txt_product_name)
	TextView txt_product_name;

	@ViewInject(R.id.txt_product_price)
	TextView txt_product_price;

	@ViewInject(R.id.tv_vender_text)
	TextView tv_vender_text;

	@ViewInject(R.id.tv_orderType)
	TextView tv_orderType;

	@ViewInject(R.id.tv_orderDate)
	TextView tv_orderDate;

	@ViewInject(R.id.tv_vender)
	TextView tv_vender;

	@ViewInject(R.id.tv_studentAccount)
	TextView tv_studentAccount;

	@ViewInject(R.id.tv_studentName)
	TextView tv_studentName;

	@ViewInject(R.id.tv_studentTel)
	TextView tv_studentTel;

	@ViewInject(R.id.confirm)
	LinearLayout confirm;

	@ViewInject(R.id.feedback)
	LinearLayout feedback;

	@ViewInject(R.id.tv_confirm)
	TextView tv_confirm;

	@ViewInject(R.id.tv_feedback)
	TextView tv_feedback;
	@ViewInject(R.id.iv_product_refund)
	ImageView iv_product_refund;
	@ViewInject(R.id.ly_bottom)
	LinearLayout ly_bottom;


	/**
	 * Right-hand action-bar button returned by creatInitActionBar; it becomes visible only when
	 * getData loads a type 10 order, labelled for contacting the other party.
	 */
	private Button imButton;

	/**
	 * Order id from the intent; 0 means none was passed, and getData is then skipped.
	 */
	private Long mOrderId = 0l;
	/**
	 * Order type from the last loaded detail; it drives layoutClick routing and the type sent by
	 * update, and stays 0 until getData succeeds.
	 */
	private int mOrderType = 0;
	private long mProductId = 0;
	/**
	 * Filled by getData and used as private-chat target ids; a student chats with the adviser, any
	 * other role with the student.
	 */
	private long adviserId = 0;
	private long studentId = 0;

	LoadingDialog dialog;

	BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imButton = creatInitActionBar("订单详情", this, "");
		imButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Students open a private chat with the adviser id, titled with the name shown in
				// tv_vender; other roles chat with the student id, titled with the student
				// account.
				if(RongIM.getInstance() != null){
					if(BaseApplication.MEM.equals("student")){
						RongIM.getInstance().startConversation(Activity_Order_Detail.this, Conversation.ConversationType.PRIVATE, adviserId +"", tv_vender.getText().toString());
					} else {
						RongIM.getInstance().startConversation(Activity_Order_Detail.this, Conversation.ConversationType.PRIVATE, studentId + "", tv_studentAccount.getText().toString());
					}
				}
			}
		});

		dialog = new LoadingDialog(this);
		dialog.setText(R.string.loading);
		// A missing extra yields 0, which the check below treats as an invalid id, so only a toast
		// is shown and nothing is loaded.
		mOrderId = getIntent().getLongExtra("orderId", 0);
		bitmapUtils = BitmapHelp.getBitmapUtils(this);

		if (mOrderId == 0) {
			ToastUtils.showShort("产品id错误");
		} else {
			getData();
		}
		iv_product_refund.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refundTip();
			}
		});

	}

	/**
	 * Builds a fresh dialog on each tap and routes both of its buttons to this activity's onClick,
	 * which either places a call or dismisses the dialog.
	 */
	private void refundTip() {

		refundTipDialog = new Dialog(Activity_Order_Detail.this, R.style.CustomDialog);
		refundTipDialog.setContentView(R.layout.refund_tip_dialog);

		RelativeLayout sure = (RelativeLayout) refundTipDialog
				.findViewById(R.id.cancellation_exit_sure);
		RelativeLayout cancle = (RelativeLayout) refundTipDialog
				.findViewById(R.id.cancellation_exit_cancel);

		sure.setOnClickListener(this);
		cancle.setOnClickListener(this);
		refundTipDialog.show();
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// Confirm leaves the dialog open and tries to reach the fixed support number.
			case R.id.cancellation_exit_sure:// 点击确定
				callPhoneNumber("400-000-0000");
				break;
			case R.id.cancellation_exit_cancel:
				if (refundTipDialog != null) {
					refundTipDialog.dismiss();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Tries ACTION_CALL first, which places the call directly but throws if the call permission is
	 * not granted; on any exception it falls back to ACTION_DIAL, which only opens the dialer with
	 * the number filled in. A second failure is swallowed without a message.
	 */
	private void callPhoneNumber(String number) {

		try {
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel://"+ number));
			startActivity(intent);
		} catch (Exception e) {
			// 无法直接拨打时改为打开拨号界面
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel://"+ number));
				startActivity(intent);
			} catch (Exception x) {

			}
		}
	}


	Dialog refundTipDialog;

	/**
	 * 获取订单详情
	 */
	public void getData() {
		// The loading dialog is dismissed at the end of onSuccess and in onFailure, so both
		// outcomes close it.
		dialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderId", mOrderId + "");

		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		// Sharing the application cookie store sends the login session with the request.
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				AppUrl.getRemoteURL("/product.do?action=getOrderDetail"), params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// An empty body or a false success flag leaves the views unfilled; the dialog
				// still closes below.
				if (responseInfo != null	&& !responseInfo.result.toString().equals("")) {

					// The body is parsed twice: once loosely to read the success flag, then into
					// OrderDetailResult for the fields.
					boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
					if (success) {
						OrderDetailResult result = JSONObject.parseObject(responseInfo.result, OrderDetailResult.class);

						if (result != null) {
							OrderInfoBean bean = result.getResult();

							mProductId = bean.getProductId();

							txt_orderNo.setText("订单号：" + bean.getOrderNo());
                            // Status codes "0", "10" and "90" each get their own label and
                            // background colour; any other status, including null, keeps the
                            // in-progress default. For example, status "90" shows the completed
                            // label on #98ce00.
                            String state="进行中";
                            String state_gb="#f3c402";

                            if("0".equals(bean.getStatus())){
                                state="未支付";
                                state_gb="#f17f29";
                            }else if("10".equals(bean.getStatus())){
                                state="已支付";
                                state_gb="#f3c402";
                            }else if("90".equals(bean.getStatus())){
                                state="已完成";
                                state_gb="#98ce00";
                            }

                            txt_orderState.setText(state);
                            txt_orderState.setBackgroundColor(Color.parseColor(state_gb));

							bitmapUtils.display(iv_product_img, bean.getPicPath());
							// Type 1 orders are adviser invitations, so the school name replaces
							// the product title here and the adviser name replaces the vendor name
							// below.
							if(bean.getOrderType() == 1) {
								txt_product_name.setText(bean.getSchoolName());
								} else {
								txt_product_name.setText(bean.getTitle());
						}
							txt_product_price.setText("¥" + bean.getDiscount());
							mOrderType = bean.getOrderType();

							if (bean.getOrderType() == 1 ){
								tv_vender_text.setText("服务顾问：");
                                tv_vender.setText(bean.getAdviserName());
                            } else {
								tv_vender_text.setText("服务商家：");
                                tv_vender.setText(bean.getVenderName());
                            }

							// Types outside 1 to 12 leave the type label empty; types 3, 5 and 6
							// share the same label.
							String type = "";
							if (bean.getOrderType()==1) {
								type = "顾问邀请";
							} else if (bean.getOrderType()==2) {
								type="留学";
							} else if (bean.getOrderType()==3) {
								type="游学拓展";
							}else if (bean.getOrderType()==4) {
								type="培训";
							} else if (bean.getOrderType()==5) {
								type="游学拓展";
							}else if (bean.getOrderType()==6) {
								type="游学拓展";
							}else if (bean.getOrderType()==7) {
								type="中外双文凭";
							}else if (bean.getOrderType()==8) {
								type="文书服务";
							}else if (bean.getOrderType()==9) {
								type="签证办理";
							}else if (bean.getOrderType()==10) {
								type="接机送机";
							}else if (bean.getOrderType()==11) {
								type="电话卡";
							}else if (bean.getOrderType()==12) {
								type="银行卡";
							}

							// Students always see the bottom bar, the feedback button and the
							// refund icon. Their confirm button shows progress for types 1, 2 and
							// 9, shows complete-order for type 10 until the status is "90", and is
							// hidden for every other type.
							if (BaseApplication.MEM.equals("student")) {
								if (bean.getOrderType() == 1 || bean.getOrderType() == 2
										|| bean.getOrderType() == 9) {// 查看进度
									tv_confirm.setText("查看进度");
									tv_confirm.setVisibility(View.VISIBLE);
									confirm.setVisibility(View.VISIBLE);
								} else if (bean.getOrderType() == 10) {// 接机
									if("90".equals(bean.getStatus())){
										tv_confirm.setText("");
										tv_confirm.setVisibility(View.GONE);
										confirm.setVisibility(View.GONE);
									}else{
										tv_confirm.setText("完成订单");
										tv_confirm.setVisibility(View.VISIBLE);
										confirm.setVisibility(View.VISIBLE);
									}
									tv_feedback.setText("去评价");
								} else {
									tv_confirm.setText("");
									tv_confirm.setVisibility(View.GONE);
									confirm.setVisibility(View.GONE);
								}
								ly_bottom.setVisibility(View.VISIBLE);
								feedback.setVisibility(View.VISIBLE);
								tv_feedback.setVisibility(View.VISIBLE);
								iv_product_refund.setVisibility(View.VISIBLE);
							} else {

								// The order of tests matters: a type 1, 2 or 9 order keeps its
								// progress button even at status "90", because the status check
								// comes second. The status "90" and type 10 branches do not touch
								// ly_bottom, so it keeps its layout default.
								if (bean.getOrderType() == 1 || bean.getOrderType() == 2
										|| bean.getOrderType() == 9) {// 顾问邀请、留学、签证查看进度
									tv_confirm.setText("查看进度");
									tv_confirm.setVisibility(View.VISIBLE);
									ly_bottom.setVisibility(View.VISIBLE);
									confirm.setVisibility(View.VISIBLE);
								} else if("90".equals(bean.getStatus())) {
									tv_confirm.setText("");
									tv_confirm.setVisibility(View.GONE);
									confirm.setVisibility(View.GONE);
								}  else if (bean.getOrderType() == 10) {
									tv_confirm.setText("");
									tv_confirm.setVisibility(View.GONE);
									confirm.setVisibility(View.GONE);
								} else {
									tv_confirm.setText("完成订单");
									tv_confirm.setVisibility(View.VISIBLE);
									ly_bottom.setVisibility(View.VISIBLE);
									confirm.setVisibility(View.VISIBLE);
								}
								feedback.setVisibility(View.GONE);
								tv_feedback.setVisibility(View.GONE);
								iv_product_refund.setVisibility(View.GONE);
							}

							adviserId = bean.getAdviserId();

							tv_orderType.setText(type);
							tv_orderDate.setText(bean.getPayTime());

							studentId = bean.getStudentId();
							tv_studentAccount.setText(bean.getStudentAccount());
							tv_studentName.setText(bean.getStudentName());
							tv_studentTel.setText(bean.getStudentTel());

							// Only type 10 orders reveal the chat button; a student sees the
							// contact-seller label, any other role the contact-buyer label.
							if (mOrderType == 10) {
								if(BaseApplication.MEM.equals("student")){
									imButton.setText("联系卖家");
									imButton.setVisibility(View.VISIBLE);
								}else{
									imButton.setText("联系买家");
									imButton.setVisibility(View.VISIBLE);
								}
							}

						}
					}
				}
				dialog.dismiss();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.showShort(R.string.net_wrong);
			}
		});

	}

	/**
	 * 服务/查看进度
	 */
	@OnClick(value = { R.id.rl_product_detail, R.id.confirm, R.id.feedback })
	public void layoutClick(View v) {
		switch (v.getId()) {
			case R.id.rl_product_detail:// 商品详情
				// Adviser invitations have no product page, so for type 1 the tap is ignored.
				if(mOrderType  != 1){
					Intent intent = new Intent(this, ProductDetailActivity.class);
					intent.putExtra("productId", mProductId);
					startActivity(intent);
				}
				break;
			case R.id.confirm:// 顾问/查看进度
				// Types 1 and 2 open the consultant progress screen and type 9 the visa screen,
				// each given the order id narrowed to int plus the adviser id. Every other type
				// posts step 9 through update to complete the order.
				if (mOrderType  == 1 || mOrderType == 2) {

					Intent intent = new Intent(this, Consultant_Indent_Message.class);
					intent.putExtra("订单id", mOrderId.intValue());// 订单id
					intent.putExtra("adviserId", adviserId);//顾问id
					startActivity(intent);
				} else if (mOrderType  == 9) {
					Intent intent = new Intent(this, Consultant_Indent_Visa.class);
					intent.putExtra("订单id", mOrderId.intValue());// 订单id
					intent.putExtra("adviserId", adviserId);//顾问id
					startActivity(intent);
				} else if (mOrderType  == 10) {
					// 完成订单
					update(9);
				} else {
					update(9);
				}
				break;

			case R.id.feedback:
				//跳到反馈
				Intent fbIntent = new Intent(this, FeedbackActivity.class);
				fbIntent.putExtra("orderId",mOrderId.intValue());
				startActivity(fbIntent);
				break;
		}

	}

	@Override
	protected void onResume() {
		// Another screen sets this shared static tag after changing the order; clearing it before
		// reloading makes the refresh happen only once.
		if ("update_order_state".equals(Constants.REQUEST_TAG)) {
			Constants.REQUEST_TAG = "";
			getData();
		}
		super.onResume();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_detail;
	}

	/**
	 * 手动完成订单请求
	 */
	public void update(final int step) {
		// Posts the order id, the requested step and the current order type. On success it hides
		// the confirm button and sets the state label to completed, whatever step was sent. On a
		// server refusal it only shows the server's message, and a network failure shows nothing.
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", mOrderId + "");
		params.addBodyParameter("step", step + "");
		params.addBodyParameter("type", mOrderType + "");

		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				AppUrl.getRemoteURL("/product.do?action=updateOrderStep"), params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo != null
						&& !responseInfo.result.toString().equals("")) {

					boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
					// The server message is toasted in both outcomes, so its text is the only
					// feedback the user gets.
					String message = JSONObject.parseObject(responseInfo.result).getString("message");
					if (success) {
						tv_confirm.setText("");
						tv_confirm.setVisibility(View.GONE);
						confirm.setVisibility(View.GONE);
						txt_orderState.setText("已完成");
						txt_orderState.setBackgroundColor(Color.parseColor("#98ce00"));
						ToastUtils.showShort(message);
					} else {
						ToastUtils.showShort(message);
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {

			}
		});
	}

}
