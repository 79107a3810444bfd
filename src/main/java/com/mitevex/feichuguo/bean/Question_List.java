/*
 * Serializable record of one question and its answer: a long id plus text fields, each held as a
 * plain string and read or written through simple accessors.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One question with its answer.
 */
public class Question_List implements Serializable{
	/**
	 * A long rather than an int, so ids above 2147483647 still fit; as a package-private field it
	 * can also be set directly from within the package.
	 */
	long id;

	private String questionDetail;

	private String questionUserName;

	/**
	 * Kept as text; nothing here parses or checks the date format.
	 */
	private String questionDateTime;

	private String answerDetail;

	private String answerUserAvatarPath;
	
	/**
	 * Held as a String, so any numeric use needs parsing by the caller.
	 */
	private String qty;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	public String getQuestionDetail() {
		return questionDetail;
	}

	public void setQuestionDetail(String questionDetail) {
		this.questionDetail = questionDetail;
	}

	public String getQuestionUserName() {
		return questionUserName;
	}

	public void setQuestionUserName(String questionUserName) {
		this.questionUserName = questionUserName;
	}

	public String getQuestionDateTime() {
		return questionDateTime;
	}

	public void setQuestionDateTime(String questionDateTime) {
		this.questionDateTime = questionDateTime;
	}

	public String getAnswerDetail() {
		return answerDetail;
	}

	public void setAnswerDetail(String answerDetail) {
		this.answerDetail = answerDetail;
	}

	public String getAnswerUserAvatarPath() {
		return answerUserAvatarPath;
	}

	public void setAnswerUserAvatarPath(String answerUserAvatarPath) {
		this.answerUserAvatarPath = answerUserAvatarPath;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	
	
	

}
