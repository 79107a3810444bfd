/*
 * Serializable holder for a list of Consultant_SigningStudent_List entries, read and replaced as a
 * whole through its getter and setter.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.List;

public class Consultant_SigningStudent_Result implements Serializable{
	
	List<Consultant_SigningStudent_List> list;

	public List<Consultant_SigningStudent_List> getList() {
		return list;
	}

	public void setList(List<Consultant_SigningStudent_List> list) {
		this.list = list;
	}
	
	
	
	

}
