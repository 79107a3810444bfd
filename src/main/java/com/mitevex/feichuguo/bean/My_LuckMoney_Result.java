/*
 * Serializable wrapper holding one My_LuckMoney_List in a public result field, so the entries sit
 * at getResult().getList().
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class My_LuckMoney_Result implements Serializable{
    public My_LuckMoney_List result;

	public My_LuckMoney_List getResult() {
		return result;
	}
	
	public void setResult(My_LuckMoney_List result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "My_counselorBuddy [result=" + result + "]";
	}
    
}
