/*
 * Passes the activity list and context straight to My_Adapter and adds no behaviour, so every row
 * comes from My_Adapter.
 */
package com.mitevex.feichuguo.adapter;

import android.content.Context;

import com.mitevex.feichuguo.activity.My_Adapter;
import com.mitevex.feichuguo.bean.Activity_List;

import java.util.List;

/**
 * 活动列表（活动社区、我的活动）：每行是活动图片、中英文标题、开始时间和报名人数，行与My_Adapter相同
 */
public class ActivitysAdapter extends My_Adapter {

	public ActivitysAdapter(List<Activity_List> list, Context context) {
		super(list, context);
	}
}
