/*
 * Binds Activity_List entries to rows of the activitys_item layout. CreatView either inflates a
 * new row and caches its child views in a Holder stored as the view's tag, or reuses a recycled
 * row through that tag. It then fills the row from the entry at that position. The picture is
 * loaded from the entry's picUrl through the BitmapUtils taken from BitmapHelp, with the app icon
 * shown while loading and on failure.
 */
package com.mitevex.feichuguo.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.Meadapter;
import com.mitevex.feichuguo.bean.Activity_List;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class My_Adapter extends Meadapter<Activity_List> 
{
	/**
	 * Keeps its own reference to the same list handed to the superclass, and reads it by position
	 * in CreatView.
	 */
	private List<Activity_List>activity_Lists;
	private BitmapUtils bitmapUtils;
	
	public My_Adapter(List<Activity_List> list, Context context)
	{
		super(list, context);
		this.activity_Lists=list;
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
	}

	@Override
	public View CreatView(int position, View convertView, ViewGroup parent) 
	{
		Holder holder;
		// A null convertView means there is no recycled row, so the row is inflated and
		// findViewById runs once per new row instead of on every bind.
		if (convertView==null) 
		{
			convertView=inflater.inflate(R.layout.activitys_item, null);
			holder=new Holder();
			
			holder.activitysimagView=(ImageView) convertView.findViewById(R.id.activitys_imagview);
			holder.activitys_title=(TextView) convertView.findViewById(R.id.activitys_title);
			holder.activitys_english=(TextView) convertView.findViewById(R.id.activitys_english);
			holder.activitys_time=(TextView) convertView.findViewById(R.id.activitys_time);
			holder.activitys_apply=(TextView) convertView.findViewById(R.id.activitys_apply);
			
			convertView.setTag(holder);
		}
		else 
		{
			holder=(Holder) convertView.getTag();
		}
		//加载图片
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon);//默认加载图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon);//加载失败图片
		bitmapUtils.display(holder.activitysimagView, activity_Lists.get(position).getPicUrl());//加载网络图片
		
		holder.activitys_title.setText(activity_Lists.get(position).getTitle());//中文标题
		holder.activitys_english.setText(activity_Lists.get(position).getTitleEN());//英文标题
		holder.activitys_time.setText(activity_Lists.get(position).getStartTime());//开始时间
		// Concatenating with an empty string gives setText a string, so a count of 12 shows as
		// 12报名.
		holder.activitys_apply.setText(""+activity_Lists.get(position).getBcount()+"报名");//报名人数
		return convertView;
	}
	
	/**
	 * Static nested class, so a Holder holds only the row's child views and no reference to the
	 * adapter.
	 */
	public static class Holder
	{
		ImageView activitysimagView;
		TextView activitys_title;
		TextView activitys_english;
		TextView activitys_time;
		TextView activitys_apply;
	}
}
