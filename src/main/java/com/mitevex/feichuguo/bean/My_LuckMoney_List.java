/*
 * Serializable holder for an ArrayList of LuckMoneyBean entries in a public field, shared by
 * reference with whoever set it.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class My_LuckMoney_List implements Serializable {
    public ArrayList<LuckMoneyBean> list;

public ArrayList<LuckMoneyBean> getList() {
	return list;
}

public void setList(ArrayList<LuckMoneyBean> list) {
	this.list = list;
}

@Override
public String toString() {
	return "LuckMoneyBean [list=" + list + "]";
}
    
}
