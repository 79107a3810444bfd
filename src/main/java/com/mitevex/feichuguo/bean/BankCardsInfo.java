package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One bank card of an EaringsInfo: its number and bank name.
 */
public class BankCardsInfo implements Serializable {

	private String bankCardNo;
	private String bankCardName;

	public String getBankCardNo() {
		return bankCardNo;
	}

	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}

	public String getBankCardName() {
		return bankCardName;
	}

	public void setBankCardName(String bankCardName) {
		this.bankCardName = bankCardName;
	}
}
