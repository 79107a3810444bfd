/*
 * Shows the progress of one visa order as a five-row step list and fills it in from the server.
 * onCreate reads the order id and adviser id from the launching Intent, builds the five named rows
 * with setList, starts the POST in getTime, and then attaches the adapter to that same stepsList.
 * The response callback writes each row's time, icon, type and step into stepsList and calls
 * notifyDataSetChanged on the adapter field. The order status's tens digit picks the current row,
 * and every other row counts as done or pending by whether it has a time. Students also get a
 * button that opens a private RongIM chat with the adviser.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.ConsultantOrderAdapter;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.Indent_Data;
import com.mitevex.feichuguo.bean.Indent_Result;
import com.mitevex.feichuguo.bean.Indent_orderList;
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

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class Consultant_Indent_Visa extends BaseActivity {


    /**
     * Step rows; hidden in favour of image_refuse when the server gives no first-step time.
     */
    @ViewInject(R.id.consultant_indent_order_step)
    ListView order_step;
    @ViewInject(R.id.consultant_indent_order_refuse)
    ImageView image_refuse;
    ConsultantOrderAdapter adapter;

    /**
     * Shared by setList, the request callback and the adapter; index i is step i, 0 to 4.
     */
    List<Indent_orderList> stepsList;
    HttpUtils httpUtils;
    /**
     * Stays -1 when the Intent lacks the extra, and getTime then sends nothing.
     */
    int orderId;
    long adviserId = 0;
    LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        orderId = intent.getIntExtra("订单id", -1);
        // Defaults to 0 when absent; it becomes the chat target id as a decimal string, e.g. 1234
        // gives "1234".
        adviserId = intent.getLongExtra("adviserId", 0);
        Button imBtn = creatInitActionBar("签证进度", this, "咨询顾问");
        //在线咨询按钮
        imBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.MEM.equals("student") && RongIM.getInstance() != null) {
                    RongIM.getInstance().startConversation(Consultant_Indent_Visa.this, Conversation.ConversationType.PRIVATE, adviserId + "", "顾问");
                }
            }
        });

        /**
         * 如果是学生显示咨询顾问，顾问不显示
         */
        if (BaseApplication.MEM.equals("student")) {
            imBtn.setVisibility(View.VISIBLE);
        } else {
            imBtn.setVisibility(View.GONE);
        }

        dialog = new LoadingDialog(this);
        dialog.setText(R.string.loading);
        httpUtils = BitmapHelp.getHttpUtils();
        stepsList = new ArrayList<>();
        // The five rows must exist before the callback indexes them 0 to 4, or get(i) would throw
        // IndexOutOfBoundsException.
        this.setList();
        this.getTime();
        // The adapter receives the very list the callback later edits, so notifyDataSetChanged
        // shows those edits.
        adapter = new ConsultantOrderAdapter(stepsList, this, orderId);
        order_step.setAdapter(adapter);
    }

    /**
     * 初始状态
     */
    public void setList() {
        // Exactly five rows; the fixed indices below and in getTime depend on this count.
        for (int i = 0; i < 5; i++) {
            Indent_orderList indent_orderList = new Indent_orderList();
            stepsList.add(indent_orderList);
        }
        stepsList.get(0).setStep_name("合同签署");
        stepsList.get(1).setStep_name("材料收集");
        stepsList.get(2).setStep_name("签证递交");
        stepsList.get(3).setStep_name("补充材料");
        stepsList.get(4).setStep_name("完成");

    }


    /**
     * 获得签证订单的时间
     */
    public void getTime() {
        // Without an order id the screen keeps the five names with no times, and no dialog is
        // shown.
        if (orderId != -1) {
            dialog.show();
            RequestParams params = new RequestParams();
            params.addBodyParameter("orderId", orderId + "");
            // The shared cookie store carries the login session to the server.
            httpUtils.configCookieStore(BaseApplication.cookieStore);
            httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/product.do?action=getOrderDetailSAByOrderId"), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    if (responseInfo != null && !responseInfo.result.toString().equals("")) {

                        // The body is parsed twice: first for the success flag, then into
                        // Indent_Data.
                        boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                        Indent_Data data;
                        Indent_Result result;
                        if (success) {
                            data = JSONObject.parseObject(responseInfo.result, Indent_Data.class);
                            result = data.getResult();
                            // A null or empty first-step time hides the steps and shows the refuse
                            // image; the rows keep their state.
                            if (result.getTime1() == null || result.getTime1().equals("")) {
                                order_step.setVisibility(View.GONE);
                                image_refuse.setVisibility(View.VISIBLE);
                            } else {
                                image_refuse.setVisibility(View.GONE);
                                order_step.setVisibility(View.VISIBLE);
                                stepsList.get(0).setStep_time(result.getTime1());
                                stepsList.get(1).setStep_time(result.getTime2());
                                stepsList.get(2).setStep_time(result.getTime3());
                                stepsList.get(3).setStep_time(result.getTime4());
                                // The fifth row takes time9, not time5; time5 to time8 are not
                                // used here.
                                stepsList.get(4).setStep_time(result.getTime9());
                                //订单状态的Status修改步骤状态
                                if (result.getOrderStatus() != 0) {
                                    // Integer division keeps the tens digit: status 23 gives 2, so
                                    // the third row is current. A status of 50 or more matches no
                                    // row, and every row is then judged by its time.
                                    int order = result.getOrderStatus() / 10;
                                    for (int i = 0; i < stepsList.size(); i++) {
                                        //当前订单的写死状态到待处理
                                        if (order == i) {
                                            // The first row uses its own drawable variant in each
                                            // of the three states.
                                            if (i == 0) {
                                                stepsList.get(i).setImage_id(R.drawable.wait_1);
                                            } else {
                                                stepsList.get(i).setImage_id(R.drawable.wait);
                                            }
                                            stepsList.get(i).setIs_sure("true");
                                            // The current row's step is order + 1, e.g. order 2
                                            // gives 3, except on the last row, which gets 9 to
                                            // match time9.
                                            if (order == 4) {
                                                stepsList.get(i).setStep(9);
                                            } else {
                                                stepsList.get(i).setStep(order + 1);
                                            }
                                            // Type 2 marks the current row, 1 a done row and 3 a
                                            // pending row; is_sure is "true" only on the current
                                            // row.
                                            stepsList.get(i).setType(2);
                                        } else {
                                            //如果有时间则为，完成状态；
                                            if (TextUtils.isEmpty(stepsList.get(i).getStep_time())) {
                                                if (i == 0) {
                                                    stepsList.get(i).setImage_id(R.drawable.pending_1);
                                                } else {
                                                    stepsList.get(i).setImage_id(R.drawable.pending);
                                                }
                                                stepsList.get(i).setIs_sure("false");
                                                stepsList.get(i).setStep(0);
                                                stepsList.get(i).setType(3);
                                            } else {
                                                if (i == 0) {
                                                    stepsList.get(i).setImage_id(R.drawable.done_1);
                                                } else {
                                                    stepsList.get(i).setImage_id(R.drawable.done);
                                                }
                                                stepsList.get(i).setIs_sure("false");
                                                stepsList.get(i).setStep(0);
                                                stepsList.get(i).setType(1);
                                            }
                                        }
                                    }
                                }
                                // Reached only when a first-step time exists; the hidden-list
                                // branch does not refresh the adapter.
                                adapter.notifyDataSetChanged();
                            }
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            // On a false success flag the server's message field is shown as the
                            // toast.
                            String msg = JSONObject.parseObject(responseInfo.result).getString("message");
                            ToastUtils.showShort(msg);
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // On a network failure the dialog is closed and the list keeps only its step
                    // names.
                    dialog.dismiss();
                    ToastUtils.showShort(R.string.net_wrong);
                }
            });
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.consultant_indent_activity;
    }
}
