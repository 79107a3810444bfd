/*
 * Holds up to three SubsDetailInfo entries in separate fields, each null until its setter runs.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class SubsInfo implements Serializable {

	/**
	 * The fixed serialVersionUID keeps serialized forms readable across compatible changes to this
	 * class.
	 */
	private static final long serialVersionUID = -4850512150901136919L;
	private SubsDetailInfo sub1;
	private SubsDetailInfo sub2;
	private SubsDetailInfo sub3;

	public SubsDetailInfo getSub1() {
		return sub1;
	}

	public void setSub1(SubsDetailInfo sub1) {
		this.sub1 = sub1;
	}

	public SubsDetailInfo getSub2() {
		return sub2;
	}

	public void setSub2(SubsDetailInfo sub2) {
		this.sub2 = sub2;
	}

	public SubsDetailInfo getSub3() {
		return sub3;
	}

	public void setSub3(SubsDetailInfo sub3) {
		this.sub3 = sub3;
	}

}
