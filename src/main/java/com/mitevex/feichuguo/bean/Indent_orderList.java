/*
 * Describes one row of an order-progress list as a Serializable bean: the step name and time, an
 * image resource id, a current-step marker, and step and type numbers.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One step row of an order's progress list. is_sure is the text "true" on the current step.
 */
public class Indent_orderList implements Serializable {

	private String step_name;
	private String step_time;
	/**
	 * A primitive int, so a row built without setting it holds 0.
	 */
	private int image_id;
	/**
	 * A String, not a boolean, so a test for the current step must compare the text "true"; a null
	 * value means the flag was never set.
	 */
	private String is_sure;
	private int step;
	private int type;

	public String getStep_name() {
		return step_name;
	}

	public void setStep_name(String step_name) {
		this.step_name = step_name;
	}

	public String getStep_time() {
		return step_time;
	}

	public void setStep_time(String step_time) {
		this.step_time = step_time;
	}

	public int getImage_id() {
		return image_id;
	}

	public void setImage_id(int image_id) {
		this.image_id = image_id;
	}

	public String getIs_sure() {
		return is_sure;
	}

	public void setIs_sure(String is_sure) {
		this.is_sure = is_sure;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
