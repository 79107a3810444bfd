/*
 * Builds the home screen: it inflates the layout, sizes the banner to the screen, sends each
 * shortcut tile to its activity or to the product list with a type code, and makes the
 * customer-service button both draggable and clickable. onCreateView starts three POST requests
 * for banner slides, hot products and recent questions, and each response fills its own list
 * field. Banner slides are keyed "type_orderBy", and mapDetail and mapTitle hold each slide's
 * detail and title under that key so onSliderClick can pick a target. Questions rotate in
 * tv_quick_question through a Timer whose ticks are passed to a Handler. Lifecycle callbacks stop
 * and restart banner auto-scroll and cancel the timer.
 */
package com.mitevex.feichuguo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout.IndicatorPosition;
import cn.lightsky.infiniteindicator.indicator.CircleIndicator;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView;
import cn.lightsky.infiniteindicator.slideview.DefaultSliderView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.activity.Activity_Details;
import com.mitevex.feichuguo.activity.Activity_Flat;
import com.mitevex.feichuguo.activity.Activity_SeekCounselor;
import com.mitevex.feichuguo.activity.Activity_WEB_URL;
import com.mitevex.feichuguo.activity.Activitys_Activity;
import com.mitevex.feichuguo.activity.BaseApplication;
import com.mitevex.feichuguo.activity.CarListActivity;
import com.mitevex.feichuguo.activity.ExChangeActivity;
import com.mitevex.feichuguo.activity.LoginActivity;
import com.mitevex.feichuguo.activity.ProductDetailActivity;
import com.mitevex.feichuguo.activity.ProductListActivity;
import com.mitevex.feichuguo.activity.QuestionAnswerListActivity;
import com.mitevex.feichuguo.activity.QuestionListActivity;
import com.mitevex.feichuguo.activity.SeekAcademy_Activity;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.Consultant_Question;
import com.mitevex.feichuguo.bean.Home_Hot_Product_Result;
import com.mitevex.feichuguo.bean.Home_SlideToggle;
import com.mitevex.feichuguo.bean.ProductBean;
import com.mitevex.feichuguo.bean.Question_List;
import com.mitevex.feichuguo.bean.SlideToggle_List;
import com.mitevex.feichuguo.overweioer.AutoTextView;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.Constants;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation.ConversationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the slider click listener so that every slide built in showViewPage reports its taps
 * to onSliderClick.
 */
public class Fragment_Home extends Fragment_Base implements
        BaseSliderView.OnSliderClickListener {
    /**
     * Banner holding the slides; onCreateView sets its height from the screen width and
     * showViewPage adds the slides and starts auto-scroll.
     */
    @ViewInject(R.id.indicator_default_circle)
    InfiniteIndicatorLayout mDefaultIndicator;

    /**
     * Image loader from BitmapHelp, set in onCreateView and used by getHotProductView to load each
     * product picture.
     */
    private BitmapUtils bitmapUtils;
    @ViewInject(R.id.img_service)
    ImageView img_service;
    @ViewInject(R.id.lv_hot_list)
    LinearLayout lv_hot_list;
    @ViewInject(R.id.home_consultant)
    LinearLayout home_consultant;
    @ViewInject(R.id.home_colleges)
    LinearLayout home_colleges;
    @ViewInject(R.id.home_activity)
    LinearLayout home_activity;
    @ViewInject(R.id.home_question)
    LinearLayout home_question;

    @ViewInject(R.id.home_study)
    LinearLayout home_study;
    @ViewInject(R.id.home_overseas)
    LinearLayout home_overseas;
    @ViewInject(R.id.home_language)
    LinearLayout home_language;
    @ViewInject(R.id.home_writ)
    LinearLayout home_writ;
    @ViewInject(R.id.home_visa)
    LinearLayout home_visa;

    @ViewInject(R.id.home_car)
    LinearLayout home_car;
    @ViewInject(R.id.home_exchange)
    LinearLayout home_exchange;
    @ViewInject(R.id.home_flat)
    LinearLayout home_flat;
    @ViewInject(R.id.home_sim)
    LinearLayout home_sim;
    @ViewInject(R.id.home_card)
    LinearLayout home_card;
    /**
     * Shows one question at a time; handler replaces its text on each timer tick.
     */
    @ViewInject(R.id.tv_quick_question)
    AutoTextView tv_quick_question;
    @ViewInject(R.id.iv_doquestion)
    ImageView iv_doquestion;

    /**
     * Hot products from the last response, cleared before each request in load_hot_product_list
     * and read by showHotProduct.
     */
    private ArrayList<ProductBean> list = new ArrayList<ProductBean>();
    /**
     * Slide items from the banner response; laod_Toggle_lists appends to it and showViewPage
     * builds slides from the whole list.
     */
    private ArrayList<SlideToggle_List> slideToggle_lists = new ArrayList<SlideToggle_List>();
    /**
     * Maps a slide key "type_orderBy" to the item's detail string, which onSliderClick reads as an
     * id or as a URL depending on the type.
     */
    private HashMap<String, String> mapDetail = new HashMap<String, String>();
    /**
     * Same keys as mapDetail, mapping to the item's title; only type 5 (web page) slides read it.
     */
    private HashMap<String, String> mapTitle = new HashMap<String, String>();

    View layoutView;
    /**
     * Questions from getQuestionList, read by the handler on each tick and by the quick-question
     * click.
     */
    List<Question_List> ListQuestion = new ArrayList<Question_List>();
    /**
     * Index of the next question to show; the handler wraps it to 0 after the last one, keeping it
     * in [0, size) for the current list.
     */
    int currentIndex = 0;
    /**
     * Created on the first successful question load and cancelled in onDestroy; null until then.
     */
    Timer timer;
    /**
     * Runs on the Timer's background thread, so it touches no views and only sends what == 1 to
     * handler.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message); // 发送消息
        }
    };
    /**
     * A Handler created with no Looper argument binds to the Looper of the thread that constructs
     * the fragment, so handleMessage runs there and may update tv_quick_question.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Ticks that arrive while no questions are loaded are ignored. With 3 questions, the
            // ticks show items 0, 1 and 2, then currentIndex wraps to 0 and the next tick shows
            // item 0 again.
            if (msg.what == 1 && !ListQuestion.isEmpty()) {
                tv_quick_question.setText(ListQuestion.get(currentIndex)
                        .getQuestionDetail());
                // After the text is set, currentIndex points one past the question on screen; the
                // quick-question click depends on this offset.
                currentIndex++;
                if (currentIndex >= ListQuestion.size()) {
                    currentIndex = 0;
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's own layout_ attributes from XML do not apply
        // to it here.
        layoutView = inflater.inflate(R.layout.actvity_fragment_home, null);
        // Fills every @ViewInject field from layoutView; every view field used below stays null
        // until this call has run.
        ViewUtils.inject(this, layoutView);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Banner height is the screen width divided by 2.5; for example 1080 px wide gives 432 px
        // high.
        int bannerHeight = (Double.valueOf(dm.widthPixels / 2.5)).intValue();
        // LayoutParams.MATCH_PARENT here is the imported RelativeLayout constant, which has the
        // same value as the LinearLayout one.
        mDefaultIndicator.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, bannerHeight));

        bitmapUtils = BitmapHelp.getBitmapUtils(getActivity());
        home_consultant.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        Activity_SeekCounselor.class);
                startActivity(intent);
            }
        });
        home_colleges.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        SeekAcademy_Activity.class);
                startActivity(intent);
            }
        });
        home_question.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        QuestionListActivity.class);
                startActivity(intent);
            }
        });
        home_activity.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        Activitys_Activity.class);
                startActivity(intent);
            }
        });

        // The product-list tiles differ only in the numeric product_type they pass to
        // toProductList (2, 6, 4, 8, 9, 11, 12), which ProductListActivity reads.
        home_study.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toProductList(2);
            }
        });

        home_overseas.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toProductList(6);
            }
        });

        home_language.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toProductList(4);
            }
        });
        home_writ.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toProductList(8);
            }
        });
        home_visa.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toProductList(9);
            }
        });

        home_car.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CarListActivity.class);
                startActivity(intent);
            }
        });
        home_exchange.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        ExChangeActivity.class);
                startActivity(intent);
            }
        });
        home_flat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Activity_Flat.class);
                startActivity(intent);
            }
        });
        home_sim.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toProductList(11);
            }
        });
        home_card.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toProductList(12);
            }
        });

        // A non-null cookie store is taken to mean the user is logged in, and then a
        // public-service chat opens with the fixed service id and title. Otherwise the login
        // screen opens with extra value 10 and a slide-up animation. If RongIM has no instance,
        // the click does nothing.
        img_service.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (BaseApplication.cookieStore != null) {
                    if (RongIM.getInstance() != null) {

                        RongIM.getInstance().startConversation(getActivity(),
                                ConversationType.APP_PUBLIC_SERVICE,
                                Constants.SERVICE_ID, Constants.SERVICE_TITLE);
                    }
                } else {
                    Intent intent = new Intent(getActivity(),
                            LoginActivity.class);
                    intent.putExtra("登录", 10);
                    startActivity(intent);
                    // Must come right after startActivity so the slide animation applies to that
                    // transition.
                    getActivity().overridePendingTransition(R.anim.slide_up_in,
                            R.anim.slide_down_out);
                }
            }
        });

        // Lets the service button be dragged; a moved touch consumes the click
        img_service.setOnTouchListener(new OnTouchListener() {
            // mx and my hold the button's centre while dragging; mDownX and mDownY hold the raw
            // screen position of the press.
            private int mx, my;
            private int mDownX;
            private int mDownY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = (int) event.getRawX();
                        mDownY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mx = (int) event.getRawX();
                        // The centre is placed 50 px above the finger. For example, a touch at raw
                        // (300, 500) on an 80 x 80 button lays it out at left 260, top 410, right
                        // 340, bottom 490.
                        my = (int) (event.getRawY() - 50);
                        // Moves only while x is above 10 and the offset y is at least 40, so the
                        // button is never placed at the far left or top edge.
                        if (mx > 10 && my >= 40) {
                            // layout() moves the view directly without changing its LayoutParams,
                            // so the new place lasts only until the parent lays out its children
                            // again.
                            v.layout(mx - img_service.getWidth() / 2, my
                                            - img_service.getHeight() / 2, mx
                                            + img_service.getWidth() / 2, my
                                            + img_service.getHeight() / 2);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // On DOWN and MOVE the listener returns false, so the view's own touch
                        // handling still runs. On UP it returns true if the finger moved by even
                        // one pixel, which keeps the UP from the view and so blocks the
                        // OnClickListener after a drag.
                        result = ((int) event.getRawX() != mDownX || (int) event
                                .getRawY() != mDownY);
                        break;
                }
                return result;
            }
        });
        // The three requests run independently and may answer in any order; each callback touches
        // only its own list and views.
        laod_Toggle_lists();
        load_hot_product_list();
        getQuestionList();

        // The question text is the screen width minus 145 px wide; for example 1080 px gives 935
        // px. The CENTER_VERTICAL rule takes effect only inside a RelativeLayout parent.
        LayoutParams params =
                new RelativeLayout.LayoutParams(
                        (dm.widthPixels) - 145, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(10, 0, 5, 0);
        tv_quick_question.setLayoutParams(params);

        tv_quick_question.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Before any questions load, a tap does nothing.
                if (ListQuestion.isEmpty()) {
                    return;
                }
                // The tick has already moved currentIndex one past the question on screen, so the
                // shown one is currentIndex - 1. When currentIndex is 0, just after a wrap, it is
                // the last one.
                int mPosition = (currentIndex - 1);
                if (mPosition < 0) {
                    mPosition = ListQuestion.size() - 1;
                }
                // Passes both the id and the text of the question on screen, so the answer screen
                // can show the question without loading it.
                Intent intent = new Intent(getActivity(),
                        QuestionAnswerListActivity.class);
                intent.putExtra("question_id",
                        ListQuestion.get((mPosition)).getId());
                intent.putExtra("questionDetail",
                        ListQuestion.get((mPosition)).getQuestionDetail());
                startActivity(intent);
            }
        });

        // Opens the same question list as the home_question tile.
        iv_doquestion.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        QuestionListActivity.class);
                startActivity(intent);
            }
        });
        return layoutView;
    }

    /**
     * 热门产品
     */
    private void load_hot_product_list() {
        // Cleared before sending, so a repeat call does not duplicate entries in list.
        list.clear();
        // A fresh HttpUtils with no cookie store, unlike the other two requests, which use the
        // shared client with the session cookies.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Asks the server for at most 10 hot products.
        params.addBodyParameter("limit", "10");
        httpUtils.send(HttpRequest.HttpMethod.POST,
                AppUrl.getRemoteURL("/product.do?action=getHotProduct"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // 返回的是String类型
                        if (responseInfo.result == null
                                || "".equals(responseInfo.result)) {

                        } else {
                            JSONObject jsonObject = JSONObject
                                    .parseObject(responseInfo.result);
                            // The body is parsed once to read the success flag and again into the
                            // typed result only when it is true.
                            boolean success = jsonObject
                                    .getBooleanValue("success");
                            if (success) {
                                Home_Hot_Product_Result result = JSONObject
                                        .parseObject(responseInfo.result,
                                                Home_Hot_Product_Result.class);
                                // 列表
                                list.addAll(result.getResult().getList());
                                // Adds a row for each product now in list.
                                showHotProduct();

                            } else {
                                ToastUtils.showShort("网络异常");
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Called when the request itself fails rather than when the server reports
                        // failure.
                        ToastUtils.showShort(R.string.net_wrong);
                    }

                });
    }

    /**
     * 主界面上面的滑动图片
     */
    private void laod_Toggle_lists() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("limit", "10");
        // Shared client with the application cookie store, so the request carries the session
        // cookies when they exist.
        HttpUtils httpUtils = BitmapHelp.getHttpUtils();
        httpUtils.configCookieStore(BaseApplication.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                AppUrl.getRemoteURL("/product.do?action=getSlideToggle"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // 返回的是String类型
                        if (responseInfo.result == null
                                || "".equals(responseInfo.result)) {

                        } else {
                            JSONObject jsonObject = JSONObject
                                    .parseObject(responseInfo.result);
                            boolean success = jsonObject
                                    .getBooleanValue("success");
                            if (success) {
                                Home_SlideToggle slideToggle = JSONObject
                                        .parseObject(responseInfo.result,
                                                Home_SlideToggle.class);
                                // 列表
                                slideToggle_lists.addAll(slideToggle.getResult()
                                        .getList());
                                showViewPage();

                            } else {
                                // When the server reports failure, its own message field is shown.
                                String message = jsonObject.getString(
                                        "message");
                                ToastUtils.showShort(message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.showShort(R.string.net_wrong);
                    }

                });
    }

    /**
     * 加载ViewPage信息
     */
    private void showViewPage() {
        // With no slide items nothing is built and auto-scroll is not started here.
        if (slideToggle_lists == null || slideToggle_lists.size() == 0) {
        } else {
            // A LinkedHashMap keeps slides in server order. Two items with the same type and
            // orderBy share a key, so the later one replaces the earlier.
            Map<String, String> url_maps = new LinkedHashMap<String, String>();
            for (int i = 0; i < slideToggle_lists.size(); i++) {
                // Items with no path2 image are skipped and get no entries in the maps.
                if (!TextUtils.isEmpty(slideToggle_lists.get(i).getPath2())) {
                    // For example, an item of type 4 with orderBy 2 gets the key "4_2".
                    String key = slideToggle_lists.get(i).getType() + "_"
                            + slideToggle_lists.get(i).getOrderBy();
                    url_maps.put(key, slideToggle_lists.get(i).getPath2());
                    mapDetail.put(key, slideToggle_lists.get(i).getDetail());
                    mapTitle.put(key, slideToggle_lists.get(i).getTitle());
                }
            }
            if (url_maps == null || url_maps.size() == 0) {
            } else {
                for (String name : url_maps.keySet()) {
                    DefaultSliderView textSliderView = new DefaultSliderView(
                            getActivity());
                    textSliderView.image(url_maps.get(name))
                            .setScaleType(BaseSliderView.ScaleType.Fit)
                            .setOnSliderClickListener(this);
                    // The key travels with the slide in its bundle so onSliderClick can find the
                    // same entries in mapDetail and mapTitle.
                    textSliderView.getBundle().putString("extra", name);
                    mDefaultIndicator.addSlider(textSliderView);
                }
                mDefaultIndicator
                        .setIndicatorPosition(IndicatorPosition.Center_Bottom);

                mDefaultIndicator
                        .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position,
                                                       float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                // The cast requires the banner's pager indicator to be a CircleIndicator.
                CircleIndicator circleIndicator = (CircleIndicator) this.mDefaultIndicator
                        .getPagerIndicator();
                // If the fragment has no activity when the response arrives, the slides are still
                // added but the dots are not styled and auto-scroll does not start here.
                if (getActivity() != null) {
                    float density = getActivity().getResources()
                            .getDisplayMetrics().density;

                    circleIndicator.setBackgroundColor(0x00000000);
                    // Sizes are in dp: a 5 dp radius is 15 px at density 3, and the stroke is 2
                    // dp. The background and stroke are fully transparent, and the dots are white,
                    // the current one fully opaque.
                    circleIndicator.setRadius(5 * density);
                    circleIndicator.setPageColor(0xE0FFFFFF);
                    circleIndicator.setFillColor(0xFFFFFFFF);
                    circleIndicator.setStrokeColor(0x00000000);
                    circleIndicator.setStrokeWidth(2 * density);
                    mDefaultIndicator.startAutoScroll();
                }

            }
        }
    }

    /**
     * 加载热门产品
     */
    private void showHotProduct() {
        // Adds one row per product to lv_hot_list; null beans, and rows that cannot be built
        // because no activity is attached, are skipped.
        if (list == null) {

        } else {
            if (lv_hot_list != null) {
                for (ProductBean bean : list) {
                    if (bean == null) {

                    } else {
                        View view = getHotProductView(bean);
                        if (view == null) {

                        } else {
                            lv_hot_list.addView(view);
                        }
                    }
                }
            }
        }

    }

    /**
     * 初始化布局
     */
    private View getHotProductView(final ProductBean bean) {
        // Returns null when no activity is attached; showHotProduct skips that product.
        View convertView = null;
        if (null != getActivity()) {
            convertView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.activity_product_hot_item, null);
            ImageView img = (ImageView) convertView
                    .findViewById(R.id.tv_product_img);
            TextView title = (TextView) convertView
                    .findViewById(R.id.tv_product_title);
            TextView price = (TextView) convertView
                    .findViewById(R.id.text_price);

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Row height is half the screen width less 6 px, plus 10; for example 1080 px gives an
            // item width of 534 and a height of 544, and the row spans the full width.
            int itemWidth = (dm.widthPixels - 12) / 2;
            // These are FrameLayout params, but lv_hot_list is a LinearLayout; addView converts
            // them into its own type and keeps the width and height.
            convertView.setLayoutParams(new FrameLayout.LayoutParams(
                    dm.widthPixels, itemWidth + 10));

            title.setText(bean.getTitle());
            price.setText(bean.getDiscount());
            if (TextUtils.isEmpty(bean.getUpPath())) {

            } else {
                // The same placeholder is set for loading and for failure, on the shared
                // bitmapUtils, before each display call.
                bitmapUtils.configDefaultLoadingImage(R.drawable.bg_default_product);
                bitmapUtils
                        .configDefaultLoadFailedImage(R.drawable.bg_default_product);
                bitmapUtils.display(img, bean.getUpPath());
            }
            // The row keeps its final bean, so a tap opens the detail screen for that product's
            // id.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(),
                            ProductDetailActivity.class);
                    intent.putExtra("productId", bean.getId());
                    startActivity(intent);
                }
            });
        }
        return convertView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-scroll stops while the fragment is not visible and starts again in onResume.
        mDefaultIndicator.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        mDefaultIndicator.startAutoScroll();
    }

    @Override
    public void onDestroy() {
        // The timer exists only after the first successful question load, so the null check is
        // needed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Reads back the key stored as "extra" in showViewPage and splits it on "_". For "4_2",
        // type is "4" and mapDetail.get("4_2") is parsed as the product id.
        String key = String.valueOf(slider.getBundle().get("extra"));
        String[] keys = key.split("_");
        // Keys without both a type and an orderBy part are ignored.
        if (keys == null || keys.length < 2)
            return;
        String type = keys[0];
        // Type 3 opens an activity page with an int id and source "home"; 4 opens a product by
        // long id; 5 opens a web page using the detail as the URL and the stored title; 6 opens a
        // question's answers by long id. Any other type does nothing.
        if ("3".equals(type)) {
            Intent intent = new Intent(getActivity(), Activity_Details.class);
            intent.putExtra("activityId", Integer.valueOf(mapDetail.get(key)));
            intent.putExtra("activity", "home");
            startActivity(intent);
        } else if ("4".equals(type)) {
            Intent intent = new Intent(getActivity(),
                    ProductDetailActivity.class);
            intent.putExtra("productId", Long.valueOf(mapDetail.get(key)));
            startActivity(intent);
        } else if ("5".equals(type)) {
            Intent intent = new Intent(getActivity(), Activity_WEB_URL.class);
            intent.putExtra("title", mapTitle.get(key));
            intent.putExtra("url", mapDetail.get(key));
            startActivity(intent);
        } else if ("6".equals(type)) {
            Intent intent = new Intent(getActivity(),
                    QuestionAnswerListActivity.class);
            intent.putExtra("question_id", Long.valueOf(mapDetail.get(key)));
            startActivity(intent);
        }

    }

    /**
     * Opens the product list filtered by the given product_type code.
     */
    private void toProductList(int mType) {
        Intent intent = new Intent(getActivity(), ProductListActivity.class);
        intent.putExtra("product_type", mType);
        startActivity(intent);
    }

    /**
     * 获取发布的问题信息
     */
    public void getQuestionList() {
        RequestParams params = new RequestParams();
        // Requests the first page with at most 20 questions.
        params.addBodyParameter("p_index", "1");
        params.addBodyParameter("limit", "20");
        HttpUtils httpUtils = BitmapHelp.getHttpUtils();
        httpUtils.configCookieStore(BaseApplication.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                AppUrl.getRemoteURL("/question.do?action=findQuestionByParam"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo == null
                                || responseInfo.result.toString().equals("")) {
                        } else {
                            JSONObject jsonObject = JSONObject
                                    .parseObject(responseInfo.result);
                            boolean success = jsonObject
                                    .getBooleanValue("success");
                            if (success) {
                                Consultant_Question question = JSONObject
                                        .parseObject(responseInfo.result,
                                                Consultant_Question.class);
                                // Replaces the list contents, so the next tick and the next tap
                                // use the new questions.
                                ListQuestion.clear();
                                ListQuestion.addAll(question.getResult()
                                        .getList());
                                // A TimerTask can be scheduled only once, so only the first
                                // successful load on this fragment starts the timer; a later one
                                // (a new view) keeps it. The first tick comes after 1 s and later
                                // ticks every 5 s. The ticks run on the Timer thread and reach the
                                // UI only through handler.
                                if (timer == null) {
                                    timer = new Timer();
                                    timer.schedule(task, 1000, 5000);
                                }
                            }

                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
    }
}
