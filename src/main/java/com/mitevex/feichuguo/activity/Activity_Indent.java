/*
 * Lets a user build an order from one of the schools tied to the logged-in account, and returns
 * the choices to the calling activity as Intent extras. onCreate creates five parallel lists,
 * binds the spinners through setAdapter, then requests the account's schools with getSchools,
 * whose response fills the lists by index. Selecting a school shows the country at that same index
 * in indent_nation. The send button resolves ids and the picture through getId, packs the form
 * into a result Intent and finishes. The lists must stay index-aligned, since every lookup reads
 * them by a shared position.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.Conselor_School;
import com.mitevex.feichuguo.bean.Conselor_School_Result;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成订单界面
 * 
 * @ClassName: Activity_Indent
 */
public class Activity_Indent extends BaseActivity implements AdapterView.OnItemSelectedListener {

	@ViewInject(R.id.indent_nation)
	Button indent_nation;

	@ViewInject(R.id.indent_shcool)
	Spinner indent_shcool;

	@ViewInject(R.id.indent_student_name)
	EditText indent_student_name;

	@ViewInject(R.id.indent_student_sex)
	Spinner indent_student_sex;

	@ViewInject(R.id.indent_student_type)
	Spinner indent_student_type;

	/**
	 * countryList, countryId, schooList, schoolId and schoolPic are parallel: entry i of each
	 * comes from the same record of the school response, so position i in the school spinner picks
	 * all five.
	 */
	List<String> countryList;
	List<Integer> countryId;
	List<String> schooList;
	List<Integer> schoolId;
	List<String> schoolPic;// 学校图片
	ArrayAdapter<String> countryAdapter;
	ArrayAdapter<String> schoolAdapter;
	/**
	 * Shared client from BitmapHelp; getSchools attaches the application cookie store before
	 * sending.
	 */
	HttpUtils httpUtils = BitmapHelp.getHttpUtils();

	// get the country id and school id
	int targetCountryId;
	/**
	 * Filled by getId just before the result Intent is built; they keep earlier or default values
	 * when no list entry matches.
	 */
	int targetSchoolId;
	String targetSchoolPic;
	/**
	 * Holds the stuid extra when it is present; otherwise it keeps the int default 0.
	 */
	int stuID;

	@ViewInject(R.id.indent_cost)
	EditText indent_cost;// 费用

	@ViewInject(R.id.button)
	Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int temp = getIntent().getIntExtra("stuid", -1);
		// -1 is the sentinel for a missing extra.
		if (temp != -1) {
			this.stuID = temp;
		}
		countryList = new ArrayList<String>();
		countryId = new ArrayList<Integer>();
		schooList = new ArrayList<String>();
		schoolId = new ArrayList<Integer>();
		schoolPic = new ArrayList<String>();

		// setAdapter runs before getSchools so the school adapter already wraps schooList when the
		// response appends to that same list and calls notify.
		setAdapter();
		getSchools();

		// button is reassigned to the view creatInitActionBar returns, so the click handler below
		// goes on that view rather than the one injected from R.id.button.
		button = creatInitActionBar("生成订单", this, "发送");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No school before the list has loaded, or when the account has none.
				if (indent_shcool.getSelectedItem() == null) {
					ToastUtils.showShort("请选择学校");
					return;
				}
				// getId must run first so the ids and picture path match the current spinner
				// selection and country label.
				getId();
				Intent intent = new Intent();
				intent.putExtra("nation_id", targetCountryId);
				intent.putExtra("nation_name", indent_nation.getText()
						.toString());
				intent.putExtra("school_id", targetSchoolId);
				intent.putExtra("school_name",
						indent_shcool.getSelectedItem().toString());
				intent.putExtra("school_pic", targetSchoolPic);
				intent.putExtra("student_name", indent_student_name.getText().toString().trim());
				intent.putExtra("student_type",
						indent_student_type.getSelectedItem().toString()
								.trim());
				// Gender is sent as an int through getSex: 男 becomes 1, the other option 0.
				intent.putExtra("gender", getSex(indent_student_sex
						.getSelectedItem().toString().trim()));
				intent.putExtra("money", indent_cost.getText().toString()
						.trim());
				// The caller receives every extra above together with RESULT_OK in its
				// onActivityResult.
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	// 设置适配器
	public void setAdapter() {
		// Gender and student-type spinners use fixed arrays; only the school spinner is backed by
		// a list that grows at runtime.
		String[] genderText = {"男","女"};
		ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text,genderText);
		genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		indent_student_sex.setAdapter(genderAdapter);

		String[] typeText = {"coe","Visa","coe和Visa","其他"};
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text,typeText);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		indent_student_type.setAdapter(typeAdapter);

		// Wraps schooList itself, so the appends in getSchools show up once notifyDataSetChanged
		// is called.
		schoolAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text,	schooList);
		schoolAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		indent_shcool.setAdapter(schoolAdapter);
		indent_shcool.setOnItemSelectedListener(this);
	}

	// 获顾问负数的学校信息
	public void getSchools() {
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		// POST with no body parameters; only the session cookies configured above go with it.
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/accountSafe.do?action=findSchoolByAccount"),new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// An empty body leaves the lists and spinner as they are.
						if (responseInfo == null || responseInfo.result.toString().equals(""))
							return;
						boolean result = JSONObject.parseObject(responseInfo.result)
								.getBooleanValue("success");
						if (result) {
							Conselor_School conselor_School = JSONObject
									.parseObject(responseInfo.result,
											Conselor_School.class);
							Conselor_School_Result data = conselor_School
									.getResult();
							// Appends one entry to each of the five lists per record, keeping them
							// index-aligned; it appends rather than replaces.
							for (int i = 0; i < data.getList().size(); i++) {
								schooList.add(data.getList().get(i).getSchoolName());
								countryList.add(data.getList().get(i).getNationName());
								schoolId.add(data.getList().get(i).getId());// 获取学校ID
								countryId.add(data.getList().get(i).getNationId());// 获取国家的ID
								schoolPic.add(data.getList().get(i).getPicPath());// 获取学校的图片路径
							}
							schoolAdapter.notifyDataSetChanged();
						} else {
							// On success false the server's message field is shown as a toast.
							String errMessage = JSONObject.parseObject(responseInfo.result).getString("message");
							ToastUtils.showShort(errMessage);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showShort(R.string.net_wrong);
					}
				});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_indent;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes countryList directly, which holds because both lists were filled in the
		// same loop; e.g. selecting the third school shows countryList.get(2).
		indent_nation.setText(countryList.get(position));// 更新国家的显示
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	// 获取国家和学校id等信息
	public void getId() {
		// Matches by name, not by index: the first country whose name equals the label wins, so
		// with duplicate names the earliest id is taken.
		for (int i = 0; i < countryList.size(); i++) {
			if (countryList.get(i).equals(indent_nation.getText().toString())) {
				targetCountryId = countryId.get(i);
				break;
			}

		}
		// Likewise the first school whose name equals the selected text supplies both the id and
		// the picture path.
		for (int i = 0; i < schooList.size(); i++) {
			if (schooList.get(i).equals(
					indent_shcool.getSelectedItem().toString())) {
				targetSchoolId = schoolId.get(i);
				targetSchoolPic = schoolPic.get(i);
				break;
			}
		}
	}

	private int getSex(String sex) {

		return sex.equals("男") ? 1:0;
	}
}
