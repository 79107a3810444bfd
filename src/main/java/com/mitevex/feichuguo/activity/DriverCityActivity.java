/*
 * Builds a picker of service cities grouped by nation from a server list and hands the choice back
 * through static fields. onCreate hides the action bar and calls getCity. Its POST callback walks
 * each nation, asks getView for a row holding the nation name and one tappable label per named
 * city, and appends that row to lv_detail. Tapping a city, or the all-countries entry in onClick,
 * writes Constants.REQUEST_TAG, CarListActivity.cityId and cityName and then finishes, so the
 * screen underneath reads its result from those statics.
 */
package com.mitevex.feichuguo.activity;

import android.support.v7.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.CityInfo;
import com.mitevex.feichuguo.bean.NationCityInfo;
import com.mitevex.feichuguo.bean.NationCityInfoDTO;
import com.mitevex.feichuguo.overweioer.AutoLineFeedLayout;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.Constants;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class DriverCityActivity extends BaseActivity{
	/**
	 * Vertical container injected from the layout; one nation row is appended to it for each
	 * nation that has at least one city.
	 */
	@ViewInject(R.id.lv_detail)
	LinearLayout lv_detail;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		 actionBar.hide();
		getCity();
	}

	@Override
	public int getLayoutId() {
		return R.layout.drivercity_activity;
	}

	/**
	 * The request carries no parameters. Rows are only ever appended and nothing clears lv_detail
	 * first, so each call adds to what is already shown.
	 */
	public void getCity(){
		final RequestParams params = new RequestParams();
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/nation.do?action=getCity"), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// An empty body ends silently; only a parsed success flag of false shows the
				// failure toast.
				if (responseInfo == null || responseInfo.result.toString().equals("")) {
					return;
				}
				boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
				if (success) {
					NationCityInfoDTO nationCityDTO = JSONObject.parseObject(responseInfo.result, NationCityInfoDTO.class);
					// Null nations, and nations whose city list is null or empty, are skipped and
					// get no row.
					for (NationCityInfo nationCity : nationCityDTO.getResult().getList()) {
						if(nationCity!=null){
							long nationId = nationCity.getId();
							String nationName = nationCity.getName();
							List<CityInfo>  city = nationCity.getCity().getList();
							if(city!=null&&city.size()>0){
								View view= getView( nationId,  nationName, city);
								if(view!=null){
									lv_detail.addView(view);
								}
							}

						}

					}
				} else {
					ToastUtils.showShort("获取数据失败");
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showShort(R.string.net_wrong);
			}
		});
	}

	@OnClick({ R.id.iv_close,R.id.tv_all_city })
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.iv_close:
			finish();
			break;
		case R.id.tv_all_city:
			// Passes back id 0 with the all-countries label, whereas a city tap passes that city's
			// own id and name.
			Constants.REQUEST_TAG="getDriverList";
			CarListActivity.cityId = 0;
			CarListActivity.cityName = "全部国家";
			finish();
			break;

		}
	}
	/**
	 * Inflates one nation row and fills its wrapping layout with one label per city. Cities that
	 * are null or have an empty name are skipped, so a row can end up with no labels at all.
	 */
	private View getView(long nationId, String nationName, List<CityInfo> city){
		View convertView = LayoutInflater.from(this).inflate(R.layout.activity_driver_nation_item, null);
		TextView tv_driver_city_nation=(TextView) convertView.findViewById(R.id.tv_driver_city_nation);//国家
		tv_driver_city_nation.setText(nationName);
		AutoLineFeedLayout ll_driver_city_city=(AutoLineFeedLayout) convertView.findViewById(R.id.ll_driver_city_city);//城市
		for (final CityInfo cityInfo: city) {
			if (cityInfo == null || TextUtils.isEmpty(cityInfo.getCiName())) {
				continue;
			}
			// The width of 120 and the margins are raw pixels, so a label's size varies with
			// screen density; its height matches the parent.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(120,  ViewGroup.LayoutParams.MATCH_PARENT);
			params.setMargins(20, 35, 20, 0);
			TextView tv_driver_city = new TextView(this);
			// Full-width spaces pad the name on both sides inside the city_style background.
			tv_driver_city.setText("　"+cityInfo.getCiName()+"　");
			tv_driver_city.setTextColor(Color.parseColor("#FFFFFF"));
			tv_driver_city.setTextSize(12);
			tv_driver_city.setBackgroundResource(R.drawable.city_style);
			tv_driver_city.setLayoutParams(params);
			// The listener captures this cityInfo, which is why it is final, so each label passes
			// back its own id and name.
			tv_driver_city.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Constants.REQUEST_TAG = "getDriverList";
					CarListActivity.cityId = cityInfo.getId();
					CarListActivity.cityName = cityInfo.getCiName();
					finish();
				}
			});
			ll_driver_city_city.addView(tv_driver_city);

		}

		return convertView;
	}
}
