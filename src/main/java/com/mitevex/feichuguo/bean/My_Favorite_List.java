/*
 * Serializable holder for an ArrayList of ProductDetailBean entries, in a public field that can be
 * replaced directly or through setList.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class My_Favorite_List implements Serializable{
  public ArrayList<ProductDetailBean> list;

public ArrayList<ProductDetailBean> getList() {
	return list;
}

public void setList(ArrayList<ProductDetailBean> list) {
	this.list = list;
}

@Override
public String toString() {
	return "My_counselorBuddyResult [list=" + list + "]";
}
  
  
}
