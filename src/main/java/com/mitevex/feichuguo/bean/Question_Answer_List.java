/*
 * Carries one answer's user id, user name, avatar path, time and text as a Serializable bean with
 * plain accessors. Every string is null and the id is 0 until the matching setter runs.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One answer in a Consultant_Question_Answer_Result list; answerId is the answering user.
 */
public class Question_Answer_List implements Serializable {

	/**
	 * A primitive int, so an answer built without this value reads as user 0.
	 */
	private int answerId;
	private String answerUserName;
	private String answerUserAvatarPath;
	/**
	 * The time is kept as the received text and is not parsed, so ordering answers by it compares
	 * strings, not dates.
	 */
	private String answerDateTime;
	/**
	 * The answer body is stored as is; no length limit or trimming is applied here.
	 */
	private String answerDetail;

	public int getAnswerId() {
		return answerId;
	}

	public void setAnswerId(int answerId) {
		this.answerId = answerId;
	}

	public String getAnswerUserName() {
		return answerUserName;
	}

	public void setAnswerUserName(String answerUserName) {
		this.answerUserName = answerUserName;
	}

	public String getAnswerUserAvatarPath() {
		return answerUserAvatarPath;
	}

	public void setAnswerUserAvatarPath(String answerUserAvatarPath) {
		this.answerUserAvatarPath = answerUserAvatarPath;
	}

	public String getAnswerDateTime() {
		return answerDateTime;
	}

	public void setAnswerDateTime(String answerDateTime) {
		this.answerDateTime = answerDateTime;
	}

	public String getAnswerDetail() {
		return answerDetail;
	}

	public void setAnswerDetail(String answerDetail) {
		this.answerDetail = answerDetail;
	}
}
