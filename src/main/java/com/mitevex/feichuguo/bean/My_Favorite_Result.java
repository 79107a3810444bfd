/*
 * Serializable wrapper holding one My_Favorite_List in a public result field, so the entries sit
 * at getResult().getList().
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class My_Favorite_Result implements Serializable {
    public My_Favorite_List result;

public My_Favorite_List getResult() {
	return result;
}

public void setResult(My_Favorite_List result) {
	this.result = result;
}

@Override
public String toString() {
	return "My_counselorBuddy [result=" + result + "]";
}
    
    
}
