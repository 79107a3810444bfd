/*
 * Serializable pair of an int id and one Indent_Result, both in package-private fields with plain
 * accessors.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class Indent_Data implements Serializable {
   int id;
   Indent_Result result;
public int getId() {
	return id;
}
public void setId(int id) {
	this.id = id;
}
public Indent_Result getResult() {
	return result;
}
public void setResult(Indent_Result result) {
	this.result = result;
}
   
}
