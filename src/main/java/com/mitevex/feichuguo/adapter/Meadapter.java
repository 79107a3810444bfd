/*
 * Base list adapter that keeps the items, context and an inflater for subclasses, and passes every
 * getView call to the abstract CreatView.
 */
package com.mitevex.feichuguo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，子类在CreatView里创建每一行
 */
public abstract class Meadapter<T> extends BaseAdapter {

	protected List<T> list;
	protected Context context;
	protected LayoutInflater inflater;

	public Meadapter(List<T> list, Context context) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return CreatView(position, convertView, parent);
	}

	public abstract View CreatView(int position, View convertView, ViewGroup parent);
}
