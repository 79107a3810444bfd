package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds OrderInfoBean entries; list is public and null until assigned.
 */
public class My_Order_List implements Serializable {

	public ArrayList<OrderInfoBean> list;

	public ArrayList<OrderInfoBean> getList() {
		return list;
	}

	public void setList(ArrayList<OrderInfoBean> list) {
		this.list = list;
	}
}
