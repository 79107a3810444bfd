/*
 * Serializable wrapper holding one My_counselorBuddyResult in a public field; toString nests that
 * object's output inside its own.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class My_counselorBuddy implements Serializable{
    public My_counselorBuddyResult result;

	public My_counselorBuddyResult getResult() {
		return result;
	}
	
	public void setResult(My_counselorBuddyResult result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "My_counselorBuddy [result=" + result + "]";
	}
    
    
}
