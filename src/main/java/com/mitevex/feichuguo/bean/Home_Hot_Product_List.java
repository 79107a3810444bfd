package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds ProductBean entries; list is public and null until assigned.
 */
public class Home_Hot_Product_List implements Serializable {

	public ArrayList<ProductBean> list;

	public ArrayList<ProductBean> getList() {
		return list;
	}

	public void setList(ArrayList<ProductBean> list) {
		this.list = list;
	}
}
