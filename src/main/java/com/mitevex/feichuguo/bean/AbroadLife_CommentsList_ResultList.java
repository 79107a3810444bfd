package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One comment in an AbroadLife_CommentsList_Result list: who wrote it and what.
 */
public class AbroadLife_CommentsList_ResultList implements Serializable {

	private String realName;
	private String content;

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
